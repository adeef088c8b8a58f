// Stand-in for the payment SDK (com.zenbevio.secure): the device facts a request carries, from the platform; phone identifiers are not read.
package com.zenbevio.secure.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class DeviceInfo {

    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfo get(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getMac() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** "wifi", "mobile" or "none". */
    public String getNetworkType(Context ctx) {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public String getNetWork() {
        NetworkInfo info = activeNetwork();
        return info == null ? "" : info.getTypeName();
    }

    /** The platform's ConnectivityManager type, -1 with no network. */
    public int getNetType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    /** A random id made once and kept in the SDK's preferences. */
    public String getUuid() {
        SharedPreferences store = context.getSharedPreferences("store", Context.MODE_PRIVATE);
        String uuid = store.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            store.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public String getAppName(Context ctx) {
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }
}
