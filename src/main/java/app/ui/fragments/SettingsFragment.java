/*
 * Preference screen whose entries are inflated from one XML resource when the fragment is created.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        addPreferencesFromResource(2132017153);
    }

    public SettingsFragment() {}
}
