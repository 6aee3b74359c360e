/*
 * Robolectric tests of MainActivity with the parser app bound from PluginTestBase's parserApp: the
 * parser spinner with its Groups, Variables and Rows tabs, the statistics list, the menu items and
 * the state with nothing to show. Renaming a row goes through an edit dialog, stores the name in
 * App and queues work that RecordingJobScheduler records; queued reads that work back as reason
 * and id. Data arrives asynchronously, so each test waits with ParserAppStandIn.waitUntil before
 * reading the views.
 */
package com.eldebex.smsparser.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldebex.smsparser.tasker.activities.MainActivity;
import com.eldebex.smsparser.tasker.activities.SettingsActivity;
import com.eldebex.smsparser.tasker.domain.App;

import app.tasks.ui.TabPagerAdapter;
import app.ui.fragments.ParserListFragment;
import app.ui.fragments.ParserPagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ParserAppStandIn;
import standin.StartApp;

/** Jobs 2 to 7: the main screen with the stand-in parser app bound. */
public class MainScreenTest extends PluginTestBase {


    /**
     * Waits until the pager fragment has received its parsers, which arrive asynchronously.
     */
    MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ParserPagerFragment pager = (ParserPagerFragment) activity.contentFragment;
        ParserAppStandIn.waitUntil(() -> pager.parsers != null);
        return activity;
    }

    /**
     * The adapter's pages list holds each tab's RecyclerView by position: 0 groups, 1 variables, 2
     * rows.
     */
    static RecyclerView page(ParserPagerFragment pager, int position) {
        return (RecyclerView) ((TabPagerAdapter) pager.viewPager.getAdapter()).pages.get(position);
    }

    /**
     * Lays the list out at 480 by 800 so view holders exist for the first positions; a row outside
     * that area has no holder, and the lookup would throw.
     */
    static String row(RecyclerView list, int position, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /** Taps a row and enters a name in the edit dialog. */
    static void rename(RecyclerView list, int position, String name) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the stored name and the queued work exist
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Formats a recorded work intent as reason and id, with -1 for a missing reason and null for a
     * missing id, so reason 8 with id p2 reads "8 p2".
     */
    static String queued(int index, String extra) {
        Intent work = RecordingJobScheduler.work.get(index);
        return work.getIntExtra("com.eldebex.smsparser.tasker.extra.REASON_TYPE", -1) + " " + work.getStringExtra(extra);
    }

    @Test
    public void choosingAParserShowsItsItemsAndEditingANameQueuesAnUpdate() throws Exception {
        // Stored before launch so the Variables page shows it as the first row's second line.
        App.getInstance().writeValue("v2", "carrier");
        MainActivity activity = launch();
        ParserPagerFragment pager = (ParserPagerFragment) activity.contentFragment;
        assertEquals(2, pager.parserSpinner.getCount());
        assertEquals("Bank", pager.parserSpinner.getItemAtPosition(0));
        assertEquals("Parcel", pager.parserSpinner.getItemAtPosition(1));
        // With parsers loaded, the status text and action button are hidden.
        assertEquals(View.GONE, activity.statusText.getVisibility());
        assertEquals(View.GONE, activity.actionButton.getVisibility());

        // Calls the listener directly to pick the second parser, Parcel.
        pager.parserSpinner.getOnItemSelectedListener().onItemSelected(pager.parserSpinner, null, 1, 1);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.viewPager.getAdapter();
        assertEquals("Groups", tabs.getPageTitle(0));
        assertEquals("Tracking number", row(page(pager, 0), 0, android.R.id.text1));
        assertEquals("Variables", tabs.getPageTitle(1));
        assertEquals("Depot", row(page(pager, 1), 1, android.R.id.text1));
        assertEquals("carrier", row(page(pager, 1), 0, android.R.id.text2));
        assertEquals("Rows", tabs.getPageTitle(2));
        assertEquals("Last parcel", row(page(pager, 2), 0, android.R.id.text1));

        // Renaming the first group stores the name under g3, but the queued work carries reason 8
        // and the id p2 rather than g3.
        rename(page(pager, 0), 0, "bank");
        assertEquals("bank", App.getInstance().readValue("g3"));
        assertEquals("bank", row(page(pager, 0), 0, android.R.id.text2));
        assertEquals("8 p2", queued(0, "com.eldebex.smsparser.tasker.extra.ID"));
    }

    @Test
    public void statisticsListIsReachedAndNamesAStatistic() throws Exception {
        MainActivity activity = launch();
        // This click swaps the content to a ParserListFragment, whose list loads asynchronously.
        activity.findViewById(2131296349).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ParserListFragment list = (ParserListFragment) activity.contentFragment;
        ParserAppStandIn.waitUntil(() -> list.adapter != null);
        assertEquals("Spent this month", row(list.recyclerView, 0, android.R.id.text1));

        rename(list.recyclerView, 0, "spent");
        assertEquals("spent", App.getInstance().readValue("s1"));
        assertEquals("spent", row(list.recyclerView, 0, android.R.id.text2));
        // A statistic rename queues reason 9 with the statistic's own id.
        assertEquals("9 s1", queued(0, "com.eldebex.smsparser.tasker.extra.ID"));

        // The other button brings the pager back.
        activity.findViewById(2131296348).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.contentFragment instanceof ParserPagerFragment);
    }

    @Test
    public void menuItemsDoTheirJobs() throws Exception {
        MainActivity activity = launch();
        assertEquals("Parser Variables", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The up affordance is on, checked as a bit of the display options.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Refresh queues reason 10 with no id and shows a toast.
        assertEquals("10 null", queued(0, "com.eldebex.smsparser.tasker.extra.ID"));
        assertEquals(app.getString(R.string.message_refresh_repeatedly), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.menu_aboutapp);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Version 1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // Back on the settings screen starts MainActivity.
        settingsActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(settingsActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoParsersTheNoDataTextAndButtonStay() throws Exception {
        // Cleared before launch, so parsers stays null; the test waits for the load task to
        // finish, because no list ever fills.
        parserApp.parsers.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ParserPagerFragment pager = (ParserPagerFragment) activity.contentFragment;
        ParserAppStandIn.waitUntil(() -> pager.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertNull(pager.parsers);
        assertEquals(View.VISIBLE, activity.statusText.getVisibility());
        assertEquals(app.getString(2131820623), activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());

        // With no parsers, the action button toasts that the parser app is missing.
        activity.actionButton.performClick();
        assertEquals(app.getString(R.string.message_parser_app_missing), ShadowToast.getTextOfLatestToast());

        // After the parsers loaded, a parser app with no statistics: the statistics list shows the text again.
        parserApp.parsers.addAll(StartApp.standIn().parsers);
        parserApp.statistics.clear();
        // Relaunched with parsers, so the statistics button leads to an empty statistics list.
        activity = launch();
        activity.findViewById(2131296349).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ParserListFragment list = (ParserListFragment) activity.contentFragment;
        ParserAppStandIn.waitUntil(() -> list.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(View.VISIBLE, activity.statusText.getVisibility());
        assertEquals(app.getString(2131820623), activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
    }
}
