/*
 * Formats people counts and picks the first non-empty string.
 */
package com.syvero.forum.utils;

import android.text.TextUtils;

/**
 * String helpers of the forum screens.
 */
public class StrUtils {

    /**
     * A people count for display: as it is below ten thousand, else in 万 with one decimal
     * (12345 gives "1.2万").
     */
    public static String Int2NumberPeople(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Counts are cut, not rounded, to thousands. 19999 gives 19 tenths, so "1.9万"; 20000 gives
        // 20, and the zero tenth is dropped, so "2万".
        int tenths = count / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }

    /**
     * @return the first of the values that is not empty, else ""
     */
    public static String getValueFrom(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // All empty values, or no arguments, give "", never null.
        return "";
    }
}
