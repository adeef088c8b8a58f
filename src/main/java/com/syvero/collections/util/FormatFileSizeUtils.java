/*
 * Turns a byte count given as text into a short size ending in B, K, M or G, dividing by 1024 at
 * each step.
 */
package com.syvero.collections.util;

import java.text.DecimalFormat;

/**
 * A file's size in bytes as text (B, K, M, G).
 */
public class FormatFileSizeUtils {

    public static String formatFileSize(String size) {
        long bytes;
        // Text that is not a whole number comes back unchanged.
        try {
            bytes = Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return size;
        }
        // Two decimals are always shown above bytes; for example, 1536 gives 1.50K and 1500 gives
        // 1.46K.
        DecimalFormat format = new DecimalFormat("#.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return format.format(bytes / 1024.0) + "K";
        } else if (bytes < 1024 * 1024 * 1024) {
            return format.format(bytes / (1024.0 * 1024)) + "M";
        }
        return format.format(bytes / (1024.0 * 1024 * 1024)) + "G";
    }
}
