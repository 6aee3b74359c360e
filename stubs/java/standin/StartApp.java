/*
 * Fills ParserAppStandIn with two parsers, one statistic and two tasks for the start and the
 * tests. As a JUnit test it launches MainActivity under Robolectric and polls until the parser
 * pager has its parsers. It then prints the toolbar title, the spinner entries and each tab's
 * items, and tries to save a PNG of the screen, printing the error instead if drawing fails.
 */
package standin;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.eldebex.smsparser.dto.Group;
import com.eldebex.smsparser.dto.Parser;
import com.eldebex.smsparser.dto.Row;
import com.eldebex.smsparser.dto.Statistic;
import com.eldebex.smsparser.dto.Task;
import com.eldebex.smsparser.dto.Variable;
import com.eldebex.smsparser.tasker.R;
import com.eldebex.smsparser.tasker.activities.MainActivity;
import com.eldebex.smsparser.tasker.domain.App;

import app.tasks.ui.TabPagerAdapter;
import app.ui.fragments.ParserPagerFragment;
import app.ui.models.ListItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The start: does the host's part under Robolectric (hands the stand-in parser app to the app's
 * binding, launches MainActivity as Android would) and prints what the main screen shows.
 * Run: mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The stand-in as the start and the tests use it: two parsers, one statistic, two tasks. */
    public static ParserAppStandIn standIn() {
        ParserAppStandIn app = new ParserAppStandIn();
        app.parsers.add(new Parser("p1", "Bank", "Card payments", "BANK", "Paid (.*)", true, 0L, 0L,
                Arrays.asList(new Group("g1", "Amount"), new Group("g2", "Shop")),
                Arrays.asList(new Variable("v1", "g1", "Balance")),
                Arrays.asList(new Row("r1", "Last payment"))));
        app.parsers.add(new Parser("p2", "Parcel", "Deliveries", "POST", "Parcel (.*)", true, 0L, 0L,
                Arrays.asList(new Group("g3", "Tracking number")),
                Arrays.asList(new Variable("v2", "g3", "Carrier"), new Variable("v3", "g3", "Depot")),
                Arrays.asList(new Row("r2", "Last parcel"))));
        app.statistics.add(new Statistic("s1", "Spent this month"));
        app.tasks.add(new Task("t1", "sms", "Bank", "Send balance"));
        app.tasks.add(new Task("t2", "sms", "Parcel", "Track parcel"));
        return app;
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        standIn().installIn(application);
        App.getInstance().writeValue("g1", "amount");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ParserPagerFragment pager = (ParserPagerFragment) activity.contentFragment;
        ParserAppStandIn.waitUntil(() -> pager.parsers != null);

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("No-data text shown: " + (activity.statusText.getVisibility() == View.VISIBLE));
        Spinner spinner = pager.parserSpinner;
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("Spinner parser: " + spinner.getItemAtPosition(i));
        }
        TabPagerAdapter tabs = (TabPagerAdapter) pager.viewPager.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.println("Tab " + tabs.getPageTitle(i) + ":");
            RecyclerView list = (RecyclerView) tabs.pages.get(i).findViewById(R.id.recyclerView);
            List<ListItemData> items = list.getAdapter() == null ? null : ((app.tasks.ui.ItemListAdapter) list.getAdapter()).items;
            for (ListItemData item : items) {
                System.out.println("  " + item.name + " -> " + (item.value.isEmpty() ? "(no variable)" : "%" + item.value));
            }
        }
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getPath());
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }
}
