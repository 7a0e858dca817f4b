/*
 * Reads and writes int settings in the app's default shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class PreferenceHelper {
    public SharedPreferences preferences;

    /**
     * Builds a new helper on every call with no caching; all of them share the same default
     * preferences, so a value written through one is read by the others.
     */
    public static PreferenceHelper getInstance(Context context) {
        PreferenceHelper helper = new PreferenceHelper();
        helper.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return helper;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but the new value is visible to getInt at once.
        preferences.edit().putInt(key, value).apply();
    }
}
