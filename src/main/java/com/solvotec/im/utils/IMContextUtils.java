/*
 * Static holder of the Application, set by initApp and read by the getters, which return null
 * before it is set. getProcessName finds the running process's name by matching the current pid
 * against the ActivityManager's list of running app processes.
 */
package com.solvotec.im.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Holds the application for the IM code, which runs in the main process and in the box service's
 * process; set by {@link #initApp} in every process.
 */
public class IMContextUtils {

    private static Application sApplication;

    private IMContextUtils() {
    }

    public static void initApp(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication == null ? null : sApplication.getApplicationContext();
    }

    /**
     * @return the name of the process this code runs in, or the package name when the system does
     * not list it
     */
    public static String getProcessName() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                // The pid tells this process apart from the app's other processes in the list.
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Fallback when the manager, its list or a matching pid is missing.
        return context.getPackageName();
    }
}
