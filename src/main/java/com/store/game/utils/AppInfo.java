/*
 * Lazily created singleton that reads the app's label and package name from GameApplication's
 * context on every call, so nothing here is cached.
 */
package com.store.game.utils;

import android.content.Context;

import com.store.game.GameApplication;

public class AppInfo {
    private static AppInfo instance;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getAppName() {
        Context context = GameApplication.getInstance().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getPackageName() {
        return GameApplication.getInstance().getContext().getPackageName();
    }
}
