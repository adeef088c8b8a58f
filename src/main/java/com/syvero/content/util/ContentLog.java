/*
 * Forwards debug and error messages, tag unchanged, to ToonLog.
 */
package com.syvero.content.util;

import com.solvotec.logger.log.ToonLog;

/**
 * The content module's log.
 */
public class ContentLog {

    public static void log_d(String tag, String msg) {
        ToonLog.log_d(tag, msg);
    }

    public static void log_e(String tag, String msg) {
        ToonLog.log_e(tag, msg);
    }
}
