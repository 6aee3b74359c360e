/*
 * Drives the plugin's two edit screens and its fire receiver under Robolectric, each test starting
 * from PluginTestBase's setup with the parser service bound. editAction opens ActionActivity with
 * an edit intent whose settings bundle carries a saved task key. It keeps the controller in the
 * action field so a test can recreate the screen. The event test does the same for EventActivity
 * with a comma-separated reasons string. The fire test checks that only a versioned bundle queues
 * work, and the last test feeds scrubBundle a bundle whose parcelled content cannot be loaded.
 */
package com.eldebex.smsparser.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.eldebex.smsparser.dto.Task;
import com.eldebex.smsparser.tasker.domain.App;
import com.eldebex.smsparser.tasker.ui.ActionActivity;
import com.eldebex.smsparser.tasker.ui.EventActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import plugin.BasePluginActivity;
import standin.ParserAppStandIn;

import java.util.ArrayList;

/** Jobs 10, 12, 13: Tasker's edit screens and the fired action. */
public class PluginEditTest extends PluginTestBase {

    static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    static final String BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    static final String MESSAGE = "com.eldebex.smsparser.tasker.extra.STRING_MESSAGE";
    static final String REASONS = "com.eldebex.smsparser.tasker.extra.INT_ARRAY_REASONS";


    /**
     * Builds a settings bundle holding the version code 1 plus one key/value pair; the fire test
     * shows that a bundle without the version code queues no work.
     */
    static Bundle settings(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.eldebex.smsparser.tasker.extra.INT_VERSION_CODE", 1);
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Set by editAction and kept so a test can recreate the same screen.
     */
    ActivityController<ActionActivity> action;

    ActionActivity editAction(String savedTask) throws Exception {
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
                .setClass(app, ActionActivity.class).putExtra(BUNDLE, settings(MESSAGE, savedTask));
        action = Robolectric.buildActivity(ActionActivity.class, intent).setup();
        ActionActivity activity = action.get();
        // Runs the main looper until the adapter is set, for ten seconds at most; the returned
        // boolean is not checked, so a timeout shows up only in later assertions.
        ParserAppStandIn.waitUntil(() -> activity.adapter != null);
        return activity;
    }

    @Test
    public void actionEditorReturnsTheChosenTaskWithItsBlurb() throws Exception {
        String title = "Send the balance of every card to the family chat, twice a day";
        // The blurb check below cuts this title plus " (Bank)" to the resource limit, so the limit
        // must not exceed that text's length, or substring throws.
        parserApp.tasks.set(0, new Task("t1", "sms", "Bank", title));
        // The saved key t2 is the second of the two tasks, so row 1 must come back checked.
        editAction("t2");
        // A turned screen keeps the pick.
        ActionActivity activity = action.recreate().get();
        ParserAppStandIn.waitUntil(() -> activity.adapter != null);
        ListView list = activity.listView;
        assertEquals(2, list.getCount());
        assertEquals(1, list.getCheckedItemPosition());

        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("t1", result.getBundleExtra(BUNDLE).getString(MESSAGE));
        // The blurb limit is an integer resource read by id; the expected blurb is the title, a
        // space and the parenthesised second Task field, cut to that length.
        int limit = app.getResources().getInteger(2131361860);
        assertEquals((title + " (Bank)").substring(0, limit), result.getStringExtra(BLURB));
    }

    @Test
    public void cancelOrAnEarlyLeaveGivesNoResult() throws Exception {
        ActionActivity activity = editAction("t2");
        // Cancelling from the menu must finish with RESULT_CANCELED and no result intent.
        shadowOf(activity).clickMenuItem(BasePluginActivity.MENU_CANCEL);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());

        // Leaving before the tasks have loaded finishes without a result.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Built without an action or settings bundle; finishing it must leave no result intent.
        ActionActivity early = Robolectric.buildActivity(ActionActivity.class, new Intent(app, ActionActivity.class)).setup().get();
        early.finish();
        assertTrue(early.isFinishing());
        assertNull(shadowOf(early).getResultIntent());
    }

    @Test
    public void eventEditorRestoresAndReturnsTheTickedReasons() {
        Intent intent = new Intent("net.dinglisch.android.tasker.ACTION_EDIT_EVENT")
                .setClass(app, EventActivity.class).putExtra(BUNDLE, settings(REASONS, "4,9"));
        ActivityController<EventActivity> event = Robolectric.buildActivity(EventActivity.class, intent).setup();
        EventActivity activity = event.get();
        // The ticked boxes' tags match the saved reasons, so six boxes yield "4 9 ".
        ArrayList<CheckBox> boxes = EventActivity.collectCheckBoxes((ViewGroup) activity.findViewById(android.R.id.content));
        StringBuilder ticked = new StringBuilder();
        for (CheckBox box : boxes) {
            ticked.append(box.isChecked() ? box.getTag() + " " : "");
        }
        assertEquals(6, boxes.size());
        assertEquals("4 9 ", ticked.toString());

        // Ticking the sixth box before recreating checks that restored and new ticks both survive;
        // the result "4,9,10" shows the sixth box carries tag 10.
        boxes.get(5).setChecked(true);
        activity = event.recreate().get(); // a turned screen keeps the ticks
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("4,9,10", result.getBundleExtra(BUNDLE).getString(REASONS));
        // The blurb for a selection is a string resource compared by id, distinct from the one
        // expected below when nothing is ticked.
        assertEquals(app.getString(2131820607), result.getStringExtra(BLURB));

        // With no settings bundle nothing is ticked, yet finishing still returns a result, with an
        // empty reasons string.
        EventActivity empty = Robolectric.buildActivity(EventActivity.class, new Intent(app, EventActivity.class)).setup().get();
        empty.finish();
        assertEquals("", shadowOf(empty).getResultIntent().getBundleExtra(BUNDLE).getString(REASONS));
        assertEquals(app.getString(2131820603), shadowOf(empty).getResultIntent().getStringExtra(BLURB));
    }

    @Test
    public void firedActionRunsTheTaskInTheParserApp() throws Exception {
        Intent fire = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(app.getPackageName());
        Bundle unversioned = new Bundle();
        unversioned.putString(MESSAGE, "t2");
        // Without the version code the broadcast is ignored: after the looper idles, no work item
        // has been recorded.
        app.sendBroadcast(new Intent(fire).putExtra(BUNDLE, unversioned));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(RecordingJobScheduler.work.isEmpty());

        // With the version code the receiver enqueues RUN_TASK work; the task runs only when
        // runLast invokes onHandleWork on another thread, so ranTasks lacks t2 until then.
        app.sendBroadcast(new Intent(fire).putExtra(BUNDLE, settings(MESSAGE, "t2")));
        ParserAppStandIn.waitUntil(() -> !RecordingJobScheduler.work.isEmpty());
        assertEquals("com.eldebex.smsparser.tasker.action.RUN_TASK", RecordingJobScheduler.work.get(0).getAction());
        assertFalse(parserApp.ranTasks.contains("t2"));
        RecordingJobScheduler.runLast();
        assertEquals("[t2]", parserApp.ranTasks.toString());
    }

    /** A Tasker bundle whose contents can't be read here is cleared instead of failing the screen. */
    @Test
    public void unreadableBundleIsScrubbed() {
        Bundle outer = settings(MESSAGE, "t2");
        outer.putParcelable("foreign", new Intent("x"));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        outer.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // This class loader refuses every class, so the parcelled Intent entry cannot be
        // unparcelled by the reading bundle.
        Bundle read = new Bundle(new ClassLoader(null) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                throw new ClassNotFoundException(name);
            }
        });
        read.readFromParcel(parcel);
        // scrubBundle returns true and empties a bundle it cannot read, and returns false for a
        // readable one.
        assertTrue(common.PluginUtils.scrubBundle(read));
        assertTrue(read.isEmpty());
        assertFalse(common.PluginUtils.scrubBundle(settings(MESSAGE, "t2")));
    }
}
