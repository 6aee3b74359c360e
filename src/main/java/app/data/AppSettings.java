package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, as the settings screen (preferences XML 2132017153) keeps them.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public SharedPreferences preferences;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** Fills in the settings' defaults and returns the settings read from the context. */
    public static AppSettings load(Context context) {
        PreferenceManager.setDefaultValues(context, 2132017153, false);
        INSTANCE.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return INSTANCE;
    }
}
