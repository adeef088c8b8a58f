// Stand-in for the payment SDK (com.zenbevio.secure): its log, on android.util.Log.
package com.zenbevio.secure.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
