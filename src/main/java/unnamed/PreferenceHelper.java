package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class PreferenceHelper {
    public static PreferenceHelper instance;
    public SharedPreferences preferences;

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null || instance.preferences != PreferenceManager.getDefaultSharedPreferences(context)) {
            instance = new PreferenceHelper();
            instance.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
