/*
 * Shows SettingsFragment in place of the activity's whole content. Pressing back finishes this
 * screen and brings the main screen to the front.
 */
package com.eldebex.smsparser.tasker.activities;

import app.ui.base.BaseActivity;

import app.ui.fragments.SettingsFragment;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Simple activity showing the settings fragment.
 *
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public final void initContent() {
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly instead of relying on the default back handling.
        finish();
    }

    /**
     * After starting MainActivity, the key still goes to the superclass, so the normal back
     * handling follows too.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key: bring the main screen to the front
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity in the task, if there is one, rather
            // than stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
