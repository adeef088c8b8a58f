/*
 * Static logcat wrapper whose settings come from initLog; until it is called, every level prints
 * with the bare tag.
 */
package com.solvotec.logger.log;

import android.util.Log;

/**
 * The app's log facade over {@link android.util.Log}. {@link #initLog} sets whether the log is
 * switched off (release), the tag prefix (the package name) and the lowest level printed.
 */
public class ToonLog {

    private static boolean sRelease = false;
    private static String sPrefix = "";
    private static int sLevel = Log.VERBOSE;

    private ToonLog() {
    }

    /**
     * @param isRelease true prints nothing
     * @param prefix    put before each tag
     * @param level     the lowest {@link Log} level printed
     */
    public static void initLog(boolean isRelease, String prefix, int level) {
        sRelease = isRelease;
        sPrefix = prefix == null ? "" : prefix;
        sLevel = level;
    }

    public static void log_d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log_i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void log_e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        // Release mode drops everything, and any priority below the threshold is dropped, e.g.
        // with level INFO a log_d call, DEBUG being lower, prints nothing.
        if (sRelease || priority < sLevel) {
            return;
        }
        // With prefix app and tag Net the printed tag is app:Net; a null tag prints as null, and a
        // null message is replaced by the text null.
        String fullTag = sPrefix.isEmpty() ? String.valueOf(tag) : sPrefix + ":" + tag;
        Log.println(priority, fullTag, msg == null ? "null" : msg);
    }
}
