package app.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, as the settings screen (preferences XML 2132017153) keeps them.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    /** Fills in the settings' defaults (those not stored yet) and returns the settings. */
    public static AppSettings load(Context context) {
        PreferenceManager.setDefaultValues(context, 2132017153, false);
        return INSTANCE;
    }
}
