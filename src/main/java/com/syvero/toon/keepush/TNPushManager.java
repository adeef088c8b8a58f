/*
 * getManager hands out one shared instance made under double-checked locking. The instance has no
 * fields, so all of its state lives in the private preferences file named by PREFS.
 */
package com.syvero.toon.keepush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers the device for push messages. The push services the app was built for (Getui, MiPush)
 * can't be had here, so no push channel is opened: registration gives the device a client id,
 * kept in the preferences, and messages reach the app over its own IM connection.
 */
public class TNPushManager {

    private static final String PREFS = "tn_push";
    private static final String KEY_CLIENT_ID = "clientId";

    /**
     * Volatile so that the double-checked locking in getManager never publishes a half-built
     * instance.
     */
    private static volatile TNPushManager sManager;

    private TNPushManager() {
    }

    public static TNPushManager getManager(Context context) {
        if (sManager == null) {
            synchronized (TNPushManager.class) {
                if (sManager == null) {
                    sManager = new TNPushManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Registers the device once; later calls keep the client id it got.
     */
    public void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Whether the key is present decides, not what it holds, so every later call keeps the
        // first id.
        if (!prefs.contains(KEY_CLIENT_ID)) {
            // apply writes to disk in the background; reads through the same preferences see the
            // new value at once.
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString()).apply();
        }
    }
}
