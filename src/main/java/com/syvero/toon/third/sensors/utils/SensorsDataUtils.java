/*
 * Static facade over the Sensors analytics SDK. initSensorsData starts the SDK with the
 * application context. Every other method forwards to SensorsDataAPI.sharedInstance() only once
 * that start has set sStarted. Calls made before a successful start are dropped silently, not
 * queued, so initSensorsData must run before any event that should be kept.
 */
package com.syvero.toon.third.sensors.utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvero.toon.common.utils.AppContextUtils;

import org.json.JSONObject;

/**
 * The app's events for Sensors analytics. The SDK is started with no server address, so events
 * stay on the device and nothing is uploaded to an outside host.
 */
public class SensorsDataUtils {

    /**
     * Set only by initSensorsData, after startWithConfigOptions returns, and never cleared, so the
     * SDK is started at most once per process.
     */
    private static boolean sStarted;

    private SensorsDataUtils() {
    }

    /**
     * Starts the SDK once per process, with the application context.
     */
    public static synchronized void initSensorsData() {
        Context context = AppContextUtils.getAppContext();
        // A null context leaves sStarted false, so a later call can still start the SDK once a
        // context is available. The method is synchronized, so two threads cannot both get past
        // this check and start it twice.
        if (sStarted || context == null) {
            return;
        }
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(""));
        sStarted = true;
    }

    /**
     * Records the app's installation (sent once per device by the SDK).
     */
    public static void trackInstallation() {
        if (sStarted) {
            SensorsDataAPI.sharedInstance().trackAppInstall();
        }
    }

    public static void track(String eventName) {
        if (sStarted) {
            SensorsDataAPI.sharedInstance().track(eventName);
        }
    }

    public static void track(String eventName, JSONObject properties) {
        if (sStarted) {
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        }
    }

    public static void profileSetOnce(JSONObject properties) {
        if (sStarted) {
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        }
    }

    /**
     * Ties the following events to the signed-in user.
     */
    public static void login(String userId) {
        if (sStarted) {
            SensorsDataAPI.sharedInstance().login(userId);
        }
    }

    public static void logout() {
        if (sStarted) {
            SensorsDataAPI.sharedInstance().logout();
        }
    }
}
