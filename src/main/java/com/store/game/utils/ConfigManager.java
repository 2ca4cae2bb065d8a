/*
 * Keeps one lazily created instance whose getConfig parses the asset file with Gson on first call
 * and returns that same object afterwards; both methods are synchronized so concurrent first calls
 * read the file once.
 */
package com.store.game.utils;

import com.google.gson.Gson;
import com.store.game.GameApplication;
import com.store.game.bean.Str;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the texts of assets/config.json into bean.Str, once.
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "config.json";
    private static ConfigManager instance;
    private Str config;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized Str getConfig() {
        if (config == null) {
            try {
                Reader reader = new InputStreamReader(GameApplication.getInstance().getContext().getAssets().open(CONFIG_FILE), "UTF-8");
                try {
                    config = new Gson().fromJson(reader, Str.class);
                } finally {
                    // Closed in finally so the asset stream is released even when Gson fails.
                    reader.close();
                }
            } catch (IOException e) {
                // A missing or unreadable file becomes an unchecked exception, and config stays
                // null so a later call tries again.
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
        }
        return config;
    }
}
