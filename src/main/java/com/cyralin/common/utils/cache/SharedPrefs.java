/*
 * Every helper opens the same private preferences file by name and touches one key; writes go
 * through apply, so the new value is visible to reads at once and reaches disk in the background.
 */
package com.cyralin.common.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags and times, all in one preferences file.
 */
public class SharedPrefs {
    private static final String FILE_NAME = "shared_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns defValue when the key has never been stored.
     */
    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
