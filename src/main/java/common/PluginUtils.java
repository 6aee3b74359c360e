package common;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Parameter checks and plug-in bundle helpers shared by the receivers, activities and fragments.
 */
public final class PluginUtils {

    private PluginUtils() {
    }

    /** Throws when a parameter that must not be null is null. */
    public static void checkParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when a value that must not be null is null. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Throws when an expression that must give a value gave null. */
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Reads every entry of the bundle once; a bundle whose contents can't be read (a class it holds
     * is unknown here) is cleared. Returns whether it was cleared.
     */
    public static boolean scrubBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        try {
            for (String key : bundle.keySet()) {
                bundle.get(key);
            }
            return false;
        } catch (RuntimeException e) {
            bundle.clear();
            return true;
        }
    }

    /** This plug-in's bundle: present and carrying its version code. */
    public static boolean isBundleValid(Bundle bundle) {
        return bundle != null && bundle.containsKey("com.eldebex.smsparser.tasker.extra.INT_VERSION_CODE");
    }

    /** Parses "2,5,7" into [2, 5, 7]; null or empty text gives an empty list. */
    public static ArrayList<Integer> parseIntList(String text) {
        ArrayList<Integer> list = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            for (String part : text.split(",")) {
                list.add(Integer.parseInt(part.trim()));
            }
        }
        return list;
    }

    /** The extra under key when it has the given type; otherwise null, logged for caller. */
    public static <T> T getTypedExtra(Bundle extras, String key, Class<T> type, String caller) {
        Object value = extras == null ? null : extras.get(key);
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (value != null) {
            Log.w("PluginUtils", caller + ": " + key + " is not a " + type.getName());
        }
        return null;
    }
}
