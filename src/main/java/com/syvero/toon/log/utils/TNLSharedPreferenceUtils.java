/*
 * Thin string get and put on a named preference file private to the app.
 */
package com.syvero.toon.log.utils;

import android.content.Context;

/**
 * The analytics loggers' own preferences.
 */
public class TNLSharedPreferenceUtils {

    private TNLSharedPreferenceUtils() {
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // apply() returns at once and writes in the background; getString sees the new value
        // straight away.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
