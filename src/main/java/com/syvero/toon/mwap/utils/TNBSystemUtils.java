/*
 * Two static lookups through system services for the browser pages: the app's own versionCode from
 * the package manager and the available memory from the activity manager.
 */
package com.syvero.toon.mwap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * System facts the browser pages need: the app's version and the free memory.
 */
public class TNBSystemUtils {

    /**
     * @return the app's versionCode, 0 when the package can't be read
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic PackageInfo.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * @return the memory the system has available, in bytes
     */
    public static long getAvailSystemMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Fills info in place; availMem is system-wide, not this process's share.
        manager.getMemoryInfo(info);
        return info.availMem;
    }
}
