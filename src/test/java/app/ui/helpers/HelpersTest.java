/*
 * Robolectric tests for assorted helpers: list auto-scrolling, the scroll-view accessibility
 * delegate, the text content receiver, view-tree walkers, result contracts, the startup
 * initializer, ThreadRandom, ThemeAttrs and BaseListFragment. show and idle attach a view to a
 * fresh activity and advance the main looper in 16 ms frames, so layout and scrolling happen at
 * predictable moments. The B family of initializers records its creation order in the static made
 * list, which the startup test reads.
 */
package app.ui.helpers;

import static android.view.MotionEvent.*;
import static androidx.core.view.ContentInfoCompat.*;
import static androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.os.*;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.*;
import android.widget.*;
import androidx.activity.result.ActivityResult;
import androidx.core.view.*;
import androidx.core.view.accessibility.*;
import androidx.core.widget.*;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.*;
import androidx.startup.*;
import app.results.*;
import app.ui.fragments.BaseListFragment;
import app.variables.*;
import app.view.*;
import com.eldebex.smsparser.tasker.R;
import com.google.android.material.behavior.SwipeDismissBehavior;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BiFunction;
import kotlin.coroutines.Continuation;
import kotlin.sequences.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Filled only by B.create and not cleared in this class, so the exact [B, A] expected later
     * relies on no other test creating these initializers.
     */
    static final List<String> made = new ArrayList<>();
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Subclasses override dep() to name one dependency: B has none, A needs B, and X and Y need
     * each other, forming a cycle.
     */
    public static class B implements Initializer<Object> {
        Class<?> dep() { return null; }
        public Object create(Context c) { made.add(getClass().getSimpleName()); return this; }
        public List dependencies() { return dep() == null ? Collections.emptyList() : Collections.singletonList(dep()); }
    }
    public static class A extends B { Class<?> dep() { return B.class; } }
    public static class X extends B { Class<?> dep() { return Y.class; } }
    public static class Y extends B { Class<?> dep() { return X.class; } }

    /**
     * Steps in 16 ms frames, rounding up: 160 gives 10 frames, 20 gives 2 (32 ms), 0 gives none.
     */
    static void idle(int ms) {
        for (int t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * One frame after setContentView lets the view measure and lay out, so callers can read its
     * height.
     */
    static void show(View v) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(v);
        idle(16);
    }

    ListAutoScrollListener list() {
        ListView lv = new ListView(app);
        lv.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, Collections.nCopies(100, "x")));
        show(lv);
        ShadowChoreographer.setPaused(true);
        return new ListAutoScrollListener(lv);
    }

    /**
     * Scroll offset in pixels, valid because all rows share one height: first visible position 3,
     * row height 48 and first child top -10 give 3 * 48 + 10 = 154.
     */
    static int at(ListView lv) {
        return lv.getFirstVisiblePosition() * lv.getChildAt(0).getHeight() - lv.getChildAt(0).getTop();
    }

    /**
     * The event's y is a fraction of the list height, so 0.99 lands in the bottom band and 0.01 in
     * the top band; x stays at 5.
     */
    static int touch(ListAutoScrollListener l, int action, float y, int ms) {
        l.onTouch(l.listView, obtain(0, 0, action, 5, l.listView.getHeight() * y, 0));
        idle(ms);
        return at(l.listView);
    }

    /** The bottom band scrolls down, speeding up, until lifted; the top band scrolls up. */
    @Test
    public void autoScroll() {
        ListAutoScrollListener l = list();
        l.enabled = true;
        touch(l, ACTION_DOWN, 0.5f, 0);
        // Each 160 ms move in the bottom band must scroll further than the one before, showing the
        // speed grows.
        int p1 = touch(l, ACTION_MOVE, 0.99f, 160), p2 = touch(l, ACTION_MOVE, 0.99f, 160);
        int p3 = touch(l, ACTION_MOVE, 0.99f, 160);
        assertTrue(p1 < p2 && p2 - p1 < p3 - p2);
        int lifted = touch(l, ACTION_UP, 0.99f, 1000);
        // Half a second more after lifting must leave the offset unchanged.
        idle(500);
        assertEquals(lifted, at(l.listView));
        assertTrue(touch(l, ACTION_DOWN, 0.01f, 500) < lifted);
    }

    /** Nothing moves while disabled, nor upward at the top. */
    @Test
    public void autoScrollStays() {
        ListAutoScrollListener l = list();
        // Still disabled, a second in the bottom band leaves the offset at 0.
        assertEquals(0, touch(l, ACTION_DOWN, 0.99f, 1000));
        l.enabled = true;
        // Enabled but already at the top, the top band has nowhere to go.
        assertEquals(0, touch(l, ACTION_DOWN, 0.01f, 1000));
    }

    /**
     * Idles a second so a smooth scroll can end, then computeScroll applies the scroller's final
     * position before the caller reads getScrollY.
     */
    static boolean act(NestedScrollView sv, AccessibilityNodeInfoCompat.AccessibilityActionCompat a) {
        boolean moved = new ScrollViewAccessibilityDelegate().performAccessibilityAction(sv, a.getId(), null);
        idle(1000);
        sv.computeScroll();
        return moved;
    }

    /** Forward only at the top; it pages down less padding, up to the end, then refuses. */
    @Test
    public void scrollViewDelegate() {
        NestedScrollView sv = new NestedScrollView(app);
        View child = new View(app);
        sv.setPadding(0, 16, 0, 16);
        sv.addView(child);
        show(sv);
        // The 16 px top and bottom padding is excluded from a page.
        int page = sv.getHeight() - 32;
        // Content 2.5 view heights tall: for an 800 px view, page 768 and content 2000 make the
        // maximum scroll 2000 - 768 = 1232, so one full page step and then one clamped step reach
        // the end.
        child.setMinimumHeight(sv.getHeight() * 5 / 2);
        idle(16);
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
        new ScrollViewAccessibilityDelegate().onInitializeAccessibilityNodeInfo(sv, info);
        List<?> acts = info.getActionList();
        assertTrue(info.isScrollable() && acts.contains(ACTION_SCROLL_FORWARD) && acts.contains(ACTION_SCROLL_DOWN));
        assertFalse(acts.contains(ACTION_SCROLL_BACKWARD) || acts.contains(ACTION_SCROLL_UP));
        assertTrue(act(sv, ACTION_SCROLL_FORWARD));
        assertEquals(page, sv.getScrollY());
        assertTrue(act(sv, ACTION_SCROLL_FORWARD));
        // At the end forward fails, and left fails as well.
        assertFalse(act(sv, ACTION_SCROLL_FORWARD) || act(sv, ACTION_SCROLL_LEFT));
        assertEquals(child.getHeight() - page, sv.getScrollY());
    }

    /**
     * Puts "abcd" with "bc" selected, offers a two-item clip whose first item is "X" carrying a
     * StyleSpan, then checks the receiver's return value and how many StyleSpans the text keeps.
     * Input-method content must come back as the same payload; any other source must give null.
     */
    EditText receive(int source, int flags, int styles) {
        EditText e = new EditText(app);
        e.setText("abcd");
        e.setSelection(1, 3);
        SpannableString styled = new SpannableString("X");
        styled.setSpan(new StyleSpan(1), 0, 1, 0);
        ClipData clip = new ClipData("c", new String[]{"text/plain"}, new ClipData.Item(styled));
        clip.addItem(new ClipData.Item("Y"));
        ContentInfoCompat in = new ContentInfoCompat.Builder(clip, source).setFlags(flags).build();
        assertSame(source == SOURCE_INPUT_METHOD ? in : null, new TextContentReceiver().onReceiveContent(e, in));
        assertEquals(styles, e.getText().getSpans(0, e.length(), StyleSpan.class).length);
        return e;
    }

    /** Item 1 replaces the selection, styled unless plain text; more go on new lines; IME payloads return. */
    @Test
    public void textReceiver() {
        // Clipboard: "a" + "X\nY" + "d", with the span kept.
        assertEquals("aX\nYd", receive(SOURCE_CLIPBOARD, 0, 1).getText().toString());
        // The plain-text flag gives the same text with the span dropped.
        assertEquals("aX\nYd", receive(SOURCE_APP, FLAG_CONVERT_TO_PLAIN_TEXT, 0).getText().toString());
        // Input-method source: the text is untouched.
        assertEquals("abcd", receive(SOURCE_INPUT_METHOD, 0, 0).getText().toString());
    }

    /**
     * From Java, the suspend block of sequence is a two-argument function of the scope and a
     * continuation; walk casts both for the walker under test and collects what it yields.
     */
    @SuppressWarnings("unchecked")
    static List<View> walk(BiFunction<SequenceScope<View>, Continuation<Object>, Object> f) {
        return SequencesKt.toList(SequencesKt.sequence((s, k) -> f.apply((SequenceScope<View>) s, (Continuation<Object>) k)));
    }

    /** Depth-first pre-order from a root or below a parent; a leaf root yields itself. */
    @Test
    public void viewWalkers() {
        // Tree: root holds a and b; a holds a1 and a2; a1 holds a11.
        FrameLayout root = new FrameLayout(app), a = new FrameLayout(app), a1 = new FrameLayout(app);
        View a11 = new View(app), a2 = new View(app), b = new View(app);
        a1.addView(a11);
        a.addView(a1);
        a.addView(a2);
        root.addView(a);
        root.addView(b);
        assertEquals(Arrays.asList(root, a, a1, a11, a2, b), walk((s, k) -> ViewWalkerKt.yieldViewTree(s, root, k)));
        assertEquals(Arrays.asList(a, a1, a11, a2, b), walk((s, k) -> ChildViewWalkerKt.yieldChildren(s, root, k)));
        assertEquals(Arrays.asList(a11), walk((s, k) -> ViewWalkerKt.yieldViewTree(s, a11, k)));
    }

    /**
     * Reads a field declared on SwipeDismissBehavior itself by reflection, made accessible first.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = SwipeDismissBehavior.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The behaviour gets fading 0.1 to 0.6 and swipe direction 0; kind 4 prints "<text>". */
    @Test
    public void variableCollector() throws Exception {
        SwipeDismissBehavior<View> s = new SwipeDismissBehavior<>();
        // The one-argument constructor configures the behaviour passed in; the new instance is not
        // kept.
        new VariableCollector(s);
        assertEquals(0.1f, field(s, "alphaStartSwipeDistance"));
        assertEquals(0.6f, field(s, "alphaEndSwipeDistance"));
        assertEquals(0, field(s, "swipeDirection"));
        assertEquals("<text>", new VariableCollector(4, "text").toString());
    }

    /** Names pair with grants, nulls dropped, up to the shorter list; other results are empty. */
    @Test
    public void permissionResults() {
        // The names array holds a null at index 1, and there are only two grant codes.
        Intent i = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{"a", null, "b", "c"})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        // With the null dropped, a, b and c pair with 0 and -1: a is granted, b denied, and c has
        // no code, so it is left out.
        assertEquals("{a=true, b=false}", new RequestPermissionsContract().parseResult(-1, i).toString());
        assertEquals(Collections.emptyMap(), new RequestPermissionsContract().parseResult(0, i));
        assertEquals(Collections.emptyMap(), new RequestPermissionsContract().parseResult(-1, new Intent()));
    }

    /** An activity result keeps its code and intent. */
    @Test
    public void activityResult() {
        Intent i = new Intent();
        ActivityResult r = new StartActivityContract().parseResult(5, i);
        assertEquals(5, r.getResultCode());
        assertSame(i, r.getData());
    }

    /**
     * Each named class maps to the androidx_startup string, and Y maps to another value, so the
     * first run never creates Y; in the second, Y comes in only as X's dependency.
     */
    Bundle startup(Class<?>... named) {
        Bundle m = new Bundle();
        for (Class<?> c : named) m.putString(c.getName(), app.getString(R.string.androidx_startup));
        m.putString(Y.class.getName(), "other");
        return m;
    }

    /** Named initializers run after their dependencies, once each; a cycle is refused. */
    @Test
    public void startupInitializers() {
        // B is named and is also A's dependency, yet it is created once and before A.
        new app.startup.ComponentInitializer(app).discoverAndInitialize(startup(A.class, B.class));
        assertEquals(Arrays.asList("B", "A"), made);
        // X needs Y and Y needs X, so discovery throws StartupException.
        assertThrows(StartupException.class, () -> new app.startup.ComponentInitializer(app).discoverAndInitialize(startup(X.class)));
    }

    /** The calling thread's random generator. */
    @Test
    public void threadRandom() {
        assertSame(ThreadLocalRandom.current(), new common.ThreadRandom().getImpl());
    }

    void light(int theme, boolean want) {
        // The fallback is !want, so a theme without isLightTheme fails the check.
        assertEquals(want, new ContextThemeWrapper(app, theme).obtainStyledAttributes(styleable.ThemeAttrs.attrIds).getBoolean(0, !want));
    }

    /** isLightTheme: true on the light AppCompat theme, false on the dark one. */
    @Test
    public void isLightThemeAttr() {
        light(androidx.appcompat.R.style.Theme_AppCompat_Light, true);
        light(androidx.appcompat.R.style.Theme_AppCompat, false);
    }

    /** Fixed size, vertical linear layout, default animator. */
    @Test
    public void baseListFragment() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseListFragment f = new BaseListFragment();
        // commitNow attaches the fragment, without a container, before setupRecyclerView is
        // called.
        a.getSupportFragmentManager().beginTransaction().add(f, "l").commitNow();
        RecyclerView rv = new RecyclerView(a);
        f.setupRecyclerView(rv);
        assertTrue(rv.hasFixedSize() && rv.getItemAnimator() instanceof DefaultItemAnimator);
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
    }
}
