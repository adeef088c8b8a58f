/*
 * Writes a throwable to ToonLog under the tag "TNBrowser".
 */
package com.syvero.toon.mwap.utils;

import com.solvotec.logger.log.ToonLog;

/**
 * The browser's log.
 */
public class TNBLogUtil {

    private static final String TAG = "TNBrowser";

    public static void error(Throwable e) {
        // String.valueOf gives the Throwable's toString, class and message without a stack trace,
        // or "null".
        ToonLog.log_e(TAG, String.valueOf(e));
    }
}
