/*
 * Treats null, empty or any-case "null" text as no value. Whitespace-only text is not: "   " trims
 * to "", which is not "null", so the result is false.
 */
package com.syvero.search.util;

import android.text.TextUtils;

/**
 * 字符串判断
 */
public class StringUtils {

    /**
     * @return 为 null、空串或 "null" 时为 true
     */
    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }
}
