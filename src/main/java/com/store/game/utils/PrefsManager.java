/*
 * Wraps one SharedPreferences file in a static instance that each init call replaces. getInstance
 * returns null until init has run, so every caller depends on init coming first.
 */
package com.store.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file, opened by GameApplication.onCreate.
 */
public class PrefsManager {
    private static PrefsManager instance;
    private final SharedPreferences prefs;

    private PrefsManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context, String name, int mode) {
        instance = new PrefsManager(context.getSharedPreferences(name, mode));
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background.
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
