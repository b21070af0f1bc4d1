/*
 * Wraps one private SharedPreferences file with accessors for strings and ints.
 */
package Preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Absent keys give null for strings and 0 for numbers.
 */
public class SharedPreference {
    public static final String PREFS_NAME = "appname_prefs";
    SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setStr(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStr(String key) {
        return preferences.getString(key, null);
    }

    /**
     * apply() updates the values in memory at once and writes the file in the background. A
     * following getInt on any instance over this file therefore already sees the value.
     */
    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
