// Stand-in for the Bugly crash report SDK (the served crashreport AAR holds no classes): records uncaught exceptions in the log, then hands them on to the handler that was there before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    /**
     * Starts recording crashes of this process.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
                                                    final UserStrategy strategy) {
        // appId, isDebug and context are ignored: unlike Bugly itself, nothing is set up or
        // uploaded, and a crash only reaches the log with the strategy's text.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second call changes nothing, so the recorder never chains onto itself.
        if (previous instanceof Recorder) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Recorder() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "crash in " + thread.getName() + (strategy == null ? "" : " " + strategy), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private interface Recorder extends Thread.UncaughtExceptionHandler {
    }

    /**
     * What a crash record says about the app.
     */
    public static class UserStrategy {

        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        @Override
        public String toString() {
            return "(" + appPackageName + " " + appVersion + ", channel " + appChannel + ")";
        }
    }
}
