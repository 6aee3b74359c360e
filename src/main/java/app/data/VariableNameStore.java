package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Tasker variable name chosen for each parser item and statistic, keyed by the item's id.
 */
public final class VariableNameStore {

    private final SharedPreferences preferences;

    public VariableNameStore(Context context) {
        preferences = context.getSharedPreferences("variable_names", Context.MODE_PRIVATE);
    }

    /** The stored name, or "" when none is stored. */
    public String readValue(String id) {
        return preferences.getString(id, "");
    }

    public void writeValue(String id, String value) {
        preferences.edit().putString(id, value).apply();
    }

    /** The Tasker variable name the item's value goes to; "" leaves the item out. */
    public String getVariableName(String id) {
        return readValue(id);
    }
}
