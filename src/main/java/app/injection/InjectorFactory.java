/*
 * Builds the shared Injector, holding the application context rather than the caller's context.
 */
package app.injection;

import android.content.Context;

import app.data.AppSettings;

public final class InjectorFactory {

    private InjectorFactory() {
    }

    public static Injector create(Context context, AppSettings settings) {
        return new Injector(context.getApplicationContext(), settings);
    }
}
