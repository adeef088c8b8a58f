/*
 * Formats a message once and passes it to ToonLog at debug, info or error level.
 */
package syvero.com.app.appManager.utils;

import com.solvotec.logger.log.ToonLog;

/**
 * Log lines of the light-app manager and the engine, with String.format arguments.
 */
public class LogUtils {

    public static void d(String tag, String format, Object... args) {
        ToonLog.log_d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        ToonLog.log_i(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        ToonLog.log_e(tag, format(format, args));
    }

    /**
     * With no arguments the text goes out untouched, so a literal % survives: e(TAG, "100%") logs
     * "100%". A malformed pattern also falls back to the raw text, and a null format logs "null".
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
