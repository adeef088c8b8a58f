/*
 * Example: join({"a", "b", "c"}, ", ") gives "a, b, c"; a null item shows as the text null, and an
 * empty array gives an empty result.
 */
package com.syvero.network.qiniu.utils;

/**
 * Text helpers of the upload library.
 */
public class StringUtils {

    /**
     * The items joined by the separator; "" for none.
     */
    public static String join(String[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append(items[i]);
        }
        return joined.toString();
    }
}
