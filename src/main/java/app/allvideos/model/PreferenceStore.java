/*
 * Wraps a private preferences file named "AppPreferences" with typed getters and puts; one editor,
 * created up front, is reused for every write.
 */
package app.allvideos.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // Commits at once on the calling thread after each put; the returned success flag is
        // ignored.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
}
