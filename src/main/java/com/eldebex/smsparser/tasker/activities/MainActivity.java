/*
 * Builds the main screen: inflates the layout, sets up the toolbar as the action bar, and puts a
 * ParserPagerFragment in the content frame. Menu items open settings, go back, show the info
 * dialog, or queue a refresh through PluginService.
 */
package com.eldebex.smsparser.tasker.activities;

import app.ui.base.ActionClickListener;
import app.ui.base.BaseActivity;

import app.dialogs.InfoDialog;
import app.ui.fragments.BaseListFragment;
import app.ui.fragments.FragmentHost;
import app.ui.fragments.FragmentNavigator;
import app.ui.fragments.ParserPagerFragment;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.eldebex.smsparser.tasker.R;
import com.eldebex.smsparser.tasker.services.PluginService;

/**
 * Main screen of the plugin: sets up the toolbar and shows the main fragment.
 */
public class MainActivity extends BaseActivity implements FragmentHost, FragmentNavigator {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Holds the fragment most recently passed to setFragment.
     */
    public BaseListFragment contentFragment;

    public View actionButton;

    public TextView statusText;

    @Override
    public final void initContent() {
        // initialize view and set click listeners
        setContentView(R.layout.activity_main_frame_list);
        // These lookups only work after setContentView has inflated the layout above.
        actionButton = findViewById(R.id.buttonAction);
        statusText = findViewById(R.id.noData);

        actionButton.setOnClickListener(new ActionClickListener());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert_white_24dp));
        toolbar.setNavigationIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_menu_white_24dp));
        // use the toolbar as the action bar
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran first.
        // Called earlier, it would have no toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.app_name);

        // display fragment
        setFragment(new ParserPagerFragment());
    }

    /**
     * Replaces whatever is in the content frame under the fixed tag "TAG_MAIN_FRAGMENT", so there
     * is only ever one main fragment, found by that tag.
     */
    public final void setFragment(BaseListFragment fragment) {
        this.contentFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, contentFragment, "TAG_MAIN_FRAGMENT").commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Each matched item returns true to mark the event as consumed. Any other item is passed
        // to the superclass.
        if (itemId == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));

        } else if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_aboutapp) {
            new InfoDialog().show(getFragmentManager(), "dialog");
        } else if (itemId == R.id.menu_refresh) {
            // Queues reason 10 with no operation id, the same call UpdateReceiver makes with the
            // values from a broadcast.
            PluginService.enqueueReason(this, 10, null);
            Toast.makeText(this, R.string.message_refresh_repeatedly, Toast.LENGTH_SHORT).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


}
