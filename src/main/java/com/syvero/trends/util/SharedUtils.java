package com.syvero.trends.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 动态模块自己的 SharedPreferences
 */
public class SharedUtils {

    private static final String FILE_NAME = "trends_shared";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
