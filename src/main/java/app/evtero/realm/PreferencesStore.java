/*
 * Base for settings stores: opens a private SharedPreferences file by name at construction and
 * offers helpers that write into a caller-supplied editor only when the value is non-null. Callers
 * still commit or apply that editor themselves.
 */
package app.evtero.realm;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesStore {

    public SharedPreferences preferences;

    public PreferencesStore(Context context, String prefName) {
        this.preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void putStringIfNotNull(SharedPreferences.Editor editor, String key, String value) {
        // A null value leaves any entry already stored under the key untouched rather than
        // removing it.
        if (value == null) {
            return;
        }
        editor.putString(key, value);
    }

    public void putIntIfNotNull(SharedPreferences.Editor editor, String key, Integer value) {
        if (value == null) {
            return;
        }
        editor.putInt(key, value);
    }

    public void putBooleanIfNotNull(SharedPreferences.Editor editor, String key, Boolean value) {
        if (value == null) {
            return;
        }
        editor.putBoolean(key, value);
    }

    public void clearPreferences() {
        // Removes every key in this store's file only, and apply writes the change asynchronously.
        preferences.edit().clear().apply();
    }

}
