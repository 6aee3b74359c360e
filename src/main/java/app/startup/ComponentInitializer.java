package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.eldebex.smsparser.tasker.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Initializes the components listed in the application metadata,
 * each one after the components it depends on.
 */
public final class ComponentInitializer {

    /**
     * Gets the shared instance, creating it on first use.
     *
     * @param context Any context; only its application context is kept.
     * @return The shared instance.
     */
    public static ComponentInitializer getInstance(Context context) {
        // Double-checked locking on LOCK. Because instance is volatile, no thread sees a partly
        // built instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }
        return instance;
    }

    // The shared instance.
    public static volatile ComponentInitializer instance;

    public final Context context;
    public final HashSet<Class<? extends Initializer<?>>> discovered;
    public final HashMap<Class<? extends Initializer<?>>, Object> initialized;

    public static final Object LOCK = new Object();

    public ComponentInitializer(Context context) {
        // Only the application context is kept, so the shared instance never holds an activity.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    /**
     * Creates the given component after its dependencies, or returns the
     * instance created before.
     *
     * @param component    The component to initialize.
     * @param initializing The components being initialized, used to detect cycles.
     */
    public final Object doInitialize(
            Class<? extends Initializer<?>> component,
            HashSet<Class<?>> initializing) {

        boolean isTracingEnabled = Trace.isEnabled();

        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }

            // A component still in the set is on the current chain, so meeting it again means a
            // cycle.
            if (initializing.contains(component)) {

                String message = String.format("Cannot initialize %s. Cycle"
                        + " detected.", component.getName());

                throw new IllegalStateException(message);

            }

            Object result;
            // Each component is created at most once. Later calls return the stored result, even
            // null.
            if (!initialized.containsKey(component)) {
                initializing.add(component);

                try {
                    Initializer<?> initializer = component.getDeclaredConstructor().newInstance();

                    // Initialize the dependencies.
                    List<Class<? extends Initializer<?>>> dependencies =
                            initializer.dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> dependency :
                                dependencies) {

                            // Check to see if the component is already initialized.
                            if (!initialized.containsKey(dependency)) {
                                // Dependencies are created depth-first, before this component's
                                // own create(context) runs.
                                doInitialize(dependency, initializing);
                            }
                        }
                    }

                    // Finally initialize itself.
                    result = initializer.create(context);
                    // The component leaves the chain only after it succeeds. Its result is then
                    // cached.
                    initializing.remove(component);
                    initialized.put(component, result);

                } catch (Throwable e) {
                    // Every failure is rethrown as StartupException, including a nested cycle error or a
                    // constructor failure.
                    throw new StartupException(e);
                }

            } else {
                result = initialized.get(component);
            }

            return result;

        } finally {
            Trace.endSection();
        }
    }

    /**
     * Finds the components named in the given metadata and initializes them.
     */
    public final void discoverAndInitialize(Bundle metadata) {
        String provider = context.getString(R.string.androidx_startup);
        // Null metadata initializes nothing.
        if (metadata != null) {
            try {

                // One set is shared across all roots, so a cycle is caught whichever component
                // reaches it first.
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    // Only keys whose value equals the androidx_startup string are used. Other
                    // metadata is ignored.
                    if (provider.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // Classes that are not Initializers are skipped silently. A missing class fails
                        // with StartupException.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer<?>> component = (Class<
                                    ? extends Initializer<?>>) clazz;

                            // The set holds each named component only once.
                            discovered.add(component);
                        }
                    }
                }

                for (Class<? extends Initializer<?>> component : discovered) {
                    doInitialize(component, initializing);
                }

            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
