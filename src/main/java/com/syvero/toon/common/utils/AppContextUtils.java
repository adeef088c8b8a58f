/*
 * Holds app-wide context. initApp stores the application context and registers lifecycle callbacks
 * that track the newest created or resumed Activity. It must run once, before getAppContext or
 * getCurrentActivity are used, or they return null. The remaining helpers query the package
 * manager and activity manager for package info, a running service and the current process name.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 全局上下文：应用 Context 与当前在前台的 Activity
 */
public class AppContextUtils {
    /**
     * The application context is kept rather than an Activity, so the static field does not hold
     * any screen alive.
     */
    private static Context mAppContext;
    /**
     * A weak reference lets a tracked Activity be garbage collected even if its destroy callback
     * has not cleared this field.
     */
    private static WeakReference<Activity> mCurrentActivity;

    public static void initApp(Application application) {
        mAppContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume make the Activity current. The last one to be created
                // or resumed wins, and pausing or stopping leaves it in place.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed Activity is still the current one. Destroying an
                // older Activity in the back stack keeps the newer reference.
                if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    /**
     * 当前在前台的 Activity，没有时为 null
     */
    public static Activity getCurrentActivity() {
        // Returns null before any Activity is tracked, after the current one is destroyed, or once
        // the weak reference has been cleared.
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package info. A NameNotFoundException is turned into a
            // null return.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前进程名
     */
    /**
     * Whether the service of this class runs in the process of the package.
     */
    public static boolean isServiceRunningInContext(Context context, String serviceClassName, String packageName) {
        // A missing activity manager counts as not running.
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Asks for up to Integer.MAX_VALUE running services and needs both the class name and the
        // package name to match. Entries without a component are skipped.
        for (android.app.ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())
                    && packageName.equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches this process's pid against the running app processes. If the list is unavailable or
     * has no match, it falls back to the process name in the application info.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
