/*
 * Static logger that sends each message to logcat and then appends it, with time and level, to a
 * per-process daily file. File writing is skipped until IMLogConfig.init has set a prefix, and it
 * runs under one lock so lines from different threads do not interleave.
 */
package com.solvotec.im.utils.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the IM module: every line goes to logcat and, once {@link IMLogConfig#init} has named the
 * process, is appended to that day's ".xlog" file in {@link IMLogConfig#DIR_APP_LOG}.
 */
public class IMLog {
    private static final Object LOCK = new Object();

    public static void log_d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void log_i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void log_w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void log_e(String tag, Throwable e, String msg) {
        Log.e(tag, String.valueOf(msg), e);
        StringWriter trace = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(trace));
        }
        // The stack trace follows the message after a newline; a null throwable leaves an empty
        // trace.
        write("E", tag, msg + "\n" + trace);
    }

    private static void write(String level, String tag, String msg) {
        String prefix = IMLogConfig.sLogPrefix;
        if (prefix == null) {
            return;
        }
        Date now = new Date();
        // Formatters are made per call, as SimpleDateFormat is not thread safe; the day picks the
        // file, so logging past midnight starts a new one.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now);
        synchronized (LOCK) {
            File dir = new File(IMLogConfig.DIR_APP_LOG);
            // A directory that cannot be created drops the line silently.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // Append mode, so each call adds one line such as 12:00:01.250 I/Tag: text.
            try (FileWriter writer = new FileWriter(new File(dir, prefix + "_" + day + ".xlog"), true)) {
                writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
                // logging must never break the caller
            }
        }
    }
}
