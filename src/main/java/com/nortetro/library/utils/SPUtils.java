/*
 * Static getters and setters over one private SharedPreferences file named by NAME, looked up
 * through the application object on every call. Writes use apply, so the value is in memory at
 * once and goes to disk in the background.
 */
package com.nortetro.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortetro.library.base.BApplication;

/**
 * Reads and writes the app's SharedPreferences.
 */
public class SPUtils {
    private static final String NAME = "sp_data";

    /**
     * Needs BApplication.getApplication() to be available before any getter or setter is called;
     * nothing is cached here.
     */
    private static SharedPreferences sp() {
        return BApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a missing key, never null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * There is no one-argument int getter, so callers always name the default.
     */
    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void put(String key, String value) {
        // Each put opens its own editor for a single key, so several puts are not committed
        // together as one change.
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
