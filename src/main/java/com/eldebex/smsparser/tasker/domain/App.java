/*
 * Application subclass that stores a weak reference to the application context when the app starts
 * and sets up the shared Injector. A VariableNameStore is then built from that context on first
 * request.
 */
package com.eldebex.smsparser.tasker.domain;

import app.injection.Injector;
import app.injection.InjectorFactory;
import app.data.AppSettings;
import app.data.VariableNameStore;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Extension of the Application class that keeps the context for the variable name store and
 * sets up the Injector.
 *
 */
public class App extends Application {

    public static volatile VariableNameStore instance;
    public static WeakReference contextRef;

    /**
     * Creates the store lazily with double-checked locking. onCreate must have run first, because
     * before that contextRef is null and contextRef.get() would fail.
     */
    public static VariableNameStore getInstance() {
        if (instance == null) {
            synchronized (VariableNameStore.class) {
                if (instance == null) {
                    instance = new VariableNameStore((Context) contextRef.get());
                }
            }
        }
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must be set before getInstance is first called.
        contextRef = new WeakReference<>(getApplicationContext());
        Injector.instance = InjectorFactory.create(this, AppSettings.load(this));
    }
}
