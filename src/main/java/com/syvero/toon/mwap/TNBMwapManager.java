/*
 * Copies the caller's key/value pairs one by one into TNBAppSharedPref, opened with the
 * application context, so browser pages can read them later.
 */
package com.syvero.toon.mwap;

import android.app.Activity;

import java.util.Map;

/**
 * Entry of the MWAP browser: keeps the values its pages need (such as userId) in the browser's
 * preferences "ToonBrowser".
 */
public class TNBMwapManager {

    public static void initMwap(Activity activity, Map<String, String> params) {
        TNBAppSharedPref sharedPref = TNBAppSharedPref.getInstance(activity.getApplicationContext());
        // An empty map writes nothing, and keys not in the map are not touched here.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sharedPref.setData(entry.getKey(), entry.getValue());
        }
    }
}
