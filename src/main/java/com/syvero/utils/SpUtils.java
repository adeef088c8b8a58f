/*
 * Keeps per-feed code strings and one home code in the application's default SharedPreferences
 * through a lazily created singleton.
 */
package com.syvero.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvero.toon.common.base.ToonApplication;

public class SpUtils {
    private static final String KEY_TOON_CODE = "com.syvero.toon.common.key.toon.code";
    private static final String KEY_HOME_CODE = "com.syvero.toon.home.code";

    private static SpUtils mInstance;
    private SharedPreferences mSharedPreferences;

    private SpUtils() {
        // Needs ToonApplication.getInstance() to be available when getInstance is first called.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ToonApplication.getInstance());
    }

    public static SpUtils getInstance() {
        if (mInstance == null) {
            synchronized (SpUtils.class) {
                if (mInstance == null) {
                    mInstance = new SpUtils();
                }
            }
        }
        return mInstance;
    }

    public String getToonCode(String feedId) {
        // The feed id is appended to the key, so each feed has its own entry; returns null when
        // none was stored.
        return mSharedPreferences.getString(KEY_TOON_CODE + feedId, null);
    }

    public void setToonCode(String feedId,String code) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mSharedPreferences.edit().putString(KEY_TOON_CODE + feedId, code).apply();
    }

    public String getHomeCode() {
        return mSharedPreferences.getString(KEY_HOME_CODE, null);
    }

    public void setHomeCode(String code) {
        mSharedPreferences.edit().putString(KEY_HOME_CODE, code).apply();
    }
}
