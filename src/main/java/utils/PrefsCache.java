/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. getInstance rebuilds
 * the singleton whenever the caller's application context is not the one it holds, and the
 * synchronized method keeps two callers from building it at once.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store for the cached server JSON and the time it came. A missing key reads as "".
 */
public class PrefsCache {

    private static PrefsCache instance;

    public final Context context;
    public final SharedPreferences prefs;

    private PrefsCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsCache getInstance(Context context) {
        // a new application, as in each test, gets the store of its own context
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PrefsCache(app);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to getString at once.
        prefs.edit().putString(key, value).apply();
    }
}
