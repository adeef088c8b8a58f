/*
 * Gathers, for the analytics loggers, the upload address and the device and app facts that go into
 * their requests. getUrl and getAPKFirstSt read the logger preference file through
 * TNLSharedPreferenceUtils, so a host must have been stored under HOST before any url can be
 * built. The other getters ask Android system services or the Build constants on each call and
 * keep no state of their own. A missing service, package or value becomes an empty string or null
 * instead of an exception.
 */
package com.syvero.toon.log.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syvero.toon.log.utils.TNLSharedPreferenceUtils;

/**
 * Settings of the analytics loggers: the preference keys, the upload paths, and the device facts
 * they send. The upload host comes from the app's domain table (key da.syswin.com) through
 * {@link com.syvero.toon.log.TNLLogger#init}; with no host nothing is uploaded.
 */
public class TNLNetConfig {

    /** preference file of the loggers */
    public static final String sh_data_name = "tnl_logger";
    /**
     * Keys in the sh_data_name preference file; of them, only HOST and FIRST_START are read in
     * this class.
     */
    public static final String UUID = "uuid";
    public static final String USERID = "userId";
    public static final String TOONTYPE = "toonType";
    public static final String HOST = "host";
    public static final String FIRST_START = "firstStart";

    /** the account key of the app on the analytics service */
    public static String appKey = "toon_android";

    /** upload paths, on the analytics host */
    public static final String optionUrl = "/log/operation";
    public static final String equipUrl = "/log/equipment";
    public static final String collectUrl = "/log/collection";

    /**
     * Only static members; the private constructor keeps the class from being instantiated.
     */
    private TNLNetConfig() {
    }

    /**
     * @return the full url of the path on the analytics host, or null when no host is known
     */
    public static String getUrl(Context context, String path) {
        // With an empty default, a host never stored reads the same as one stored as empty, and
        // both lead to null.
        String host = TNLSharedPreferenceUtils.getString(context, sh_data_name, HOST, "");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // One trailing slash is dropped because every upload path starts with one; without this a
        // host ending in "/" would give "//" before the path.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return (host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host) + path;
    }

    /**
     * @return the time of the request, in milliseconds
     */
    public static long getDateStr() {
        // A raw count of milliseconds since the epoch, not a formatted date string.
        return System.currentTimeMillis();
    }

    /**
     * @return the device's id (the Android id)
     */
    public static String getImei(Context context) {
        // A null id is mapped to "" so callers can send or join it without a null check.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return the device's maker and model
     */
    public static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Always the fixed platform name, whatever the device.
     */
    public static String getModelSDK() {
        return "android";
    }

    public static String getDeviceSoftwareVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Both version getters fetch the PackageInfo again on each call; a package that cannot be
     * found gives "".
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * The integer build number turned to text; a versionCode of 42 gives "42".
     */
    public static String getAppVersionBuildName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * @return the screen size as "width*height" in pixels
     */
    public static String getWindowSize(Context context) {
        // Raw pixel counts of the current display metrics; metrics of 1080 by 1920 give
        // "1080*1920".
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * @return "wifi", "mobile", or "" when offline
     */
    public static String getNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as offline.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * @return the mobile operator's name, or ""
     */
    public static String getOperators(Context context) {
        // A missing telephony service and a null operator name both end up as "".
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * @return true on the first call after the app was installed
     */
    public static boolean getAPKFirstSt(Context context) {
        // The test is whether any value is stored under FIRST_START: the first call finds none and
        // writes "0", so every later call returns false, across restarts too, until the app's data
        // is cleared.
        boolean first = TextUtils.isEmpty(TNLSharedPreferenceUtils.getString(context, sh_data_name, FIRST_START, ""));
        if (first) {
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so a call right after this already sees the value.
            TNLSharedPreferenceUtils.putString(context, sh_data_name, FIRST_START, "0");
        }
        return first;
    }

    /**
     * The same test as the offline check in getNetwork, without naming the network type.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Shared by getNetwork and isNetworkAvailable; a null manager reads as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Looks up the app's own package with no flags; NameNotFoundException becomes null, which both
     * version getters turn into "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
