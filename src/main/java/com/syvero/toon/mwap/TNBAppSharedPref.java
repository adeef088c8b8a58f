/*
 * Wraps one private SharedPreferences file in a lazily created singleton with string and int reads
 * and writes. The two zoom getters are read-once: each returns the stored value and then writes a
 * default back, so the next call sees the default until the value is set again.
 */
package com.syvero.toon.mwap;

import android.content.Context;
import android.content.SharedPreferences;

public class TNBAppSharedPref {

    private static TNBAppSharedPref asp = null;
    private String SHARE_PREFERENCES_NAME = "ToonBrowser";
    private SharedPreferences sharedPreferences = null;

    private TNBAppSharedPref(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static TNBAppSharedPref getInstance(Context context) {
        // Only the Context from the first call is used; contexts passed on later calls are ignored
        // once the instance exists.
        if (asp == null) {
            asp = new TNBAppSharedPref(context);
        }
        return asp;
    }

    public void setData(String tag, String val) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString(tag, val);
        // commit writes synchronously, so the caller waits until the value is on disk.
        e.commit();
    }

    public void setZoomParams(String tag, Integer val) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        if (e != null) {
            e.putInt(tag, val);
            e.commit();
        }
    }

    public int getZoomParam(String tag) {
        // If 3 is stored, this returns 3 and resets the key to 1, so the next call returns 1.
        int value = sharedPreferences.getInt(tag, 1);
        setZoomParams(tag, 1);
        return value;
    }

    public int getZoomParamType(String tag) {
        int value = sharedPreferences.getInt(tag, 0);
        setZoomParams(tag, 0);
        return value;
    }

    public String getData(String tag) {
        return sharedPreferences.getString(tag, null);
    }

    public int getcolor(String tag) {
        // Returns -1 when the key is absent.
        return sharedPreferences.getInt(tag, -1);
    }

}
