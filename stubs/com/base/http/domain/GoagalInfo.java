/*
 * Replacement for the app's HTTP library com.base.http (not served): the device uid, made once
 * and kept in the app's preferences.
 */
package com.base.http.domain;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoagalInfo {
    private static final GoagalInfo INSTANCE = new GoagalInfo();
    public String uuid;

    public static GoagalInfo get() {
        return INSTANCE;
    }

    public synchronized String getUid(Context context) {
        if (uuid == null) {
            SharedPreferences prefs = context.getSharedPreferences("goagal_info", Context.MODE_PRIVATE);
            uuid = prefs.getString("uid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uid", uuid).apply();
            }
        }
        return uuid;
    }
}
