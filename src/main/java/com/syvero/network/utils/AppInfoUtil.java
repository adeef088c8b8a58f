/*
 * Reads two values for requests and logs: the channel constant from ToonMetaData, and the Wi-Fi
 * adapter's MAC address, which returns "" instead of throwing.
 */
package com.syvero.network.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvero.toon.common.utils.ToonMetaData;

/**
 * App and device facts the requests and logs send along.
 */
public class AppInfoUtil {

    /**
     * The distribution channel the app was built for.
     */
    public static String getChannel() {
        // String.valueOf turns the constant into text whatever its type.
        return String.valueOf(ToonMetaData.UMENG_CHANNEL);
    }

    /**
     * The Wi-Fi MAC address, "" when it can't be read.
     */
    public static String getMacByWifi(Context context) {
        try {
            // Takes the service from the application context so that it is not tied to an
            // activity; a missing service, connection info or address, or any exception, yields
            // "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
