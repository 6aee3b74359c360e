package app.injection;

import android.content.Context;

import app.data.AppSettings;

/** What the app shares after its start: its context and its settings. */
public final class Injector {

    public static volatile Injector instance;

    public final Context context;
    public final AppSettings settings;

    Injector(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
