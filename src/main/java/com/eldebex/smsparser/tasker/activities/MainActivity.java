package com.eldebex.smsparser.tasker.activities;

import app.ui.base.ActionClickListener;
import app.ui.base.BaseActivity;

import app.dialogs.InfoDialog;
import app.ui.fragments.BaseListFragment;
import app.ui.fragments.FragmentHost;
import app.ui.fragments.FragmentNavigator;
import app.ui.fragments.ParserPagerFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.H_2;
import androidx.fragment.app.r_2;

import com.eldebex.smsparser.tasker.R;
import com.eldebex.smsparser.tasker.services.PluginService;

import e.G_2;
import e.T_2;
import e.Y_2;

import z.b_2;
import z.e_2;

/**
 * Main screen of the plugin: sets up the toolbar and shows the main fragment.
 */
public class MainActivity extends BaseActivity implements FragmentHost, FragmentNavigator {

    public static final int DEFAULT_FLAG = 0;

    public BaseListFragment contentFragment;

    public View actionButton;

    public TextView statusText;

    @Override
    public final void initContent() {
        // initialize view and set click listeners
        setContentView(R.layout.activity_main_frame_list);
        actionButton = findViewById(R.id.buttonAction);
        statusText = findViewById(R.id.noData);

        actionButton.setOnClickListener(new ActionClickListener());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(e_2.a(this, R.color.white));
        toolbar.setOverflowIcon(b_2.b(this, R.drawable.ic_more_vert_white_24dp));
        toolbar.setNavigationIcon(
                b_2.b(this, R.drawable.ic_menu_white_24dp));
        // use the toolbar as the action bar
        G_2 activct = (G_2) j();
        // The toolbar becomes the action bar only when j_3 is an Activity.
        Object obj = activct.j_3;
        if (obj instanceof Activity) {
            activct.B();
            H0.a_2 actbr = activct.o;
            if (actbr instanceof Y_2) {
                // The window decor already gave an action bar, and a toolbar cannot take its
                // place.
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            } else {
                // S0 runs on the old bar and its reference is cleared before the toolbar bar is
                // created.
                activct.p = null;
                if (actbr != null) {
                    actbr.S0();
                }
                activct.o = null;
                // The title comes from the activity, or from q when j_3 is not an Activity.
                T_2 toolbarActionBar = new T_2(toolbar, activct.j_3 instanceof Activity ? ((Activity) activct.j_3).getTitle() : activct.q, activct.m);
                activct.o = toolbarActionBar;
                activct.m.b = toolbarActionBar.t;
                toolbar.setBackInvokedCallbackEnabled(true);
                activct.b();
            }
        }
        k().E1();
        // Set after the toolbar becomes the action bar, which starts with the activity title.
        toolbar.setTitle(R.string.app_name);

        // display fragment
        setFragment(new ParserPagerFragment());
    }

    public final void setFragment(BaseListFragment fragment) {
        // Assigned before the transaction, so contentFragment always names the fragment being
        // shown.
        this.contentFragment = fragment;
        H_2 fragmentManager = ((r_2) p.b).u;
        fragmentManager.getClass();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // The fragment goes into contentFrame under the tag TAG_MAIN_FRAGMENT, and each call puts
        // its own fragment there.
        transaction.e(R.id.contentFrame, contentFragment, "TAG_MAIN_FRAGMENT", 2);
        transaction.d(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));

        } else if (itemId == android.R.id.home) {
            // The navigation icon acts as back.
            onBackPressed();
        } else if (itemId == R.id.menu_aboutapp) {
            new InfoDialog(0).show(getFragmentManager(), "dialog");
        } else if (itemId == R.id.menu_refresh) {
            // Asks for a refresh with reason 10 and no operation id.
            PluginService.enqueueReason(this, 10, null);
            Toast.makeText(this, R.string.message_refresh_repeatedly, Toast.LENGTH_SHORT).show();
        } else {
            // Unhandled items go to the parent. Handled ones return true to consume the click.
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
