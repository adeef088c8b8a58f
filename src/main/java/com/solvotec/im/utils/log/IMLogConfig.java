/*
 * Holds the log directory and file prefix that IMLog reads on every write. init moves the
 * directory to the app's external files, or its internal files when external storage is
 * unavailable, and sets the prefix that switches file logging on.
 */
package com.solvotec.im.utils.log;

import android.content.Context;

import java.io.File;

/**
 * Where the IM logs go: one plain-text ".xlog" file a process and a day, named
 * {@code <prefix>_yyyyMMdd.xlog}, in {@link #DIR_APP_LOG}.
 */
public class IMLogConfig {
    /** Directory of the IM log files; set by {@link #init(Context, String)}. */
    public static String DIR_APP_LOG = new File(System.getProperty("java.io.tmpdir"), "imlog").getAbsolutePath();

    /** File name prefix of this process's log (the process name), null while not initialised. */
    static volatile String sLogPrefix;

    /**
     * Points the logs at the app's files directory.
     *
     * @param context     any context of the app
     * @param logPrefix   file name prefix, the process name
     */
    public static void init(Context context, String logPrefix) {
        // A null context keeps the temp-dir default directory but still sets the prefix.
        if (context != null) {
            File dir = context.getExternalFilesDir("imlog");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "imlog");
            }
            DIR_APP_LOG = dir.getAbsolutePath();
        }
        sLogPrefix = logPrefix;
    }
}
