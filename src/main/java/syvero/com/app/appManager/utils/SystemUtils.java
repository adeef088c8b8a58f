/*
 * Reads device and app facts from Android system services and /proc/meminfo: free and total
 * memory, the package version code and name, and the active network's state, plus a constant
 * domain. Two memory checks, isMemoryAvail and checkMemory, both call getAvailSystemMemory. Each
 * shows a toast through ActivityHelper and returns false when free memory is below its own
 * threshold. getTotalMemory is an instance method; all the other methods are static.
 */
package syvero.com.app.appManager.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;
import android.util.Log;

import com.syvero.toon.common.utils.ToonMetaData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统相关的工具类(获取系统内存、版本、网络信息)
 *
 */
public class SystemUtils {
    /**
     * 日志标签
     */
    private static final String TAG = SystemUtils.class.getSimpleName();
    /**
     * 最小可用内存,单位字节
     */
    private final static int MEM_MIN = 400 * 1024;


    /**
     * 获取android当前可用内存大小
     *
     * @param context 上下文
     * @return 剩余内存
     */
    public static String getAvailMemory(final Activity context) {// 获取android当前可用内存大小
        // getMemoryInfo fills the MemoryInfo object in place. availMem is in bytes; it is logged
        // raw and then formatted into a readable size string with the Activity's base context.
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        LogUtils.e(TAG, "\u7cfb\u7edf\u5269\u4f59\u5185\u5b58\uff1a%d", mi.availMem);
        return Formatter.formatFileSize(context.getBaseContext(), mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 可用内存
     *
     * @param context 上下文
     * @return 内存
     */
    public static long getAvailSystemMemory(final Context context) {
        // 获取android当前可用内存大小
        final ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Same lookup as getAvailMemory, but it returns the raw byte count, which both threshold
        // checks compare against.
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return mi.availMem;
    }

    /**
     * 内存是否足够
     *
     * @param context 上下文
     * @return 足够：true 不足：false
     */
    public static boolean isMemoryAvail(final Activity context) {
        // The threshold is 4,000,000 bytes in decimal units. For example, an availMem of 3,500,000
        // shows the toast and returns false.
        final long mem = 4 * 1000 * 1000;

        if (SystemUtils.getAvailSystemMemory(context) >= mem) {
            return true;
        } else {
            ActivityHelper.toast(context, "\u7cfb\u7edf\u5185\u5b58\u4e0d\u8db3");
            return false;
        }
    }

    /**
     * 获取总内存大小
     *
     * @param context 上下文
     * @return 内存大小
     */
    public String getTotalMemory(final Activity context) {
        final String memInfoPath = "/proc/meminfo";
        // 系统内存信息文件
        final String memInfo;
        final String[] fields;
        // Stays 0 when the file cannot be read or has no first line, so the method then formats
        // zero bytes.
        long initial_memory = 0;

        try {
            final FileReader fileReader = new FileReader(memInfoPath);
            final BufferedReader reader =
                    new BufferedReader(fileReader, 8192);
            // 读取meminfo第一行，系统总内存大小
            memInfo = reader.readLine();

            if (null != memInfo) {
                // The first meminfo line looks like "MemTotal:   3915488 kB", so splitting on runs
                // of whitespace puts the kilobyte count at index 1. It is then multiplied by 1024L
                // so the product is a long. For example, 3915488 becomes 4009459712 bytes, which
                // is beyond int range.
                fields = memInfo.split("\\s+");

                for (final String num : fields) {
                    Log.i(memInfo, num + "\t");
                }

                // 获得系统总内存，单位是KB
                initial_memory = Integer.valueOf(fields[1]) * 1024L;
            }

            reader.close();
        } catch (IOException ignored) {
        }

        return Formatter.formatFileSize(context.getBaseContext(),
                initial_memory);// Byte转换为KB或者MB，内存大小规格化
    }

    /**
     * 当前版本号 versionCode
     *
     * @return 返回当前版本号
     */
    public static String getVersionCode(final Context context) {
        // Returns null when the package lookup throws NameNotFoundException; otherwise returns the
        // int versionCode as a decimal string.
        String version = null;

        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException pe) {
            LogUtils.e(TAG, "%s", pe.getMessage());
        }

        return version;
    }

    /**
     * 当前版本号 versionName
     *
     * @param context 上下文
     * @return 返回版本号
     */
    public static String getVersionName(final Context context) {
        // Same lookup as getVersionCode, but reads versionName; returns null only when the lookup
        // throws.
        String version = null;

        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException pe) {
            LogUtils.e(TAG, "%s", pe.getMessage());
        }

        return version;
    }

    /**
     * 取得当前网络状态
     *
     * @param webContext 上下文
     * @return 网络状态
     */
    public static Map<String, String> getCurrentNetInfo(final Activity webContext) {
        final ConnectivityManager manager =
                (ConnectivityManager)
                        webContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        final Map<String, String> returnParams = new HashMap<>();
        // With no active network the map reports "isConnected" as "false", "type" as "1" and
        // "typeName" as "WIFI". Otherwise all three values come from NetworkInfo, and the type is
        // its integer constant written as a string.
        String isAvailable = "false";
        String type = "1"; // 默认WIFI
        String typeName = "WIFI";

        if (null != info) {
            isAvailable = "" + info.isConnected();
            type = String.valueOf(info.getType());
            typeName = info.getTypeName();
        }

        returnParams.put("isConnected", isAvailable);
        returnParams.put("type", type);
        returnParams.put("typeName", typeName);
        return returnParams;
    }

    /**
     * 获取域名
     *
     * @return 域名
     */
    public static String getToonDomain() {
        return ToonMetaData.TOON_DOMAIN;
    }

    public static boolean checkMemory(Activity activity) {
        // Starts false, so both a memory shortfall and any exception from the memory query return
        // false. Only the shortfall shows a toast.
        boolean isMemory = false;
        try {
            long mem = SystemUtils.getAvailSystemMemory(activity);

            // MEM_MIN is 400 * 1024 = 409,600 bytes, which is far below the 4,000,000 used by
            // isMemoryAvail.
            if (mem < MEM_MIN) {
                ActivityHelper.toast(activity, "\u7cfb\u7edf\u5185\u5b58\u4e0d\u8db3");
            } else {
                isMemory = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMemory;
    }
}
