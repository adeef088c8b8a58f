/*
 * Looks up an app string resource by its name at run time, returning an empty string when no such
 * resource exists.
 */
package com.syvero.toon.common.utils.skin;

import android.content.Context;

/**
 * 按资源名取应用的字符串
 */
public class ToonResourcesManager {
    private final Context mContext;

    private ToonResourcesManager(Context context) {
        // The application context is kept so an instance never holds an activity; getInstance
        // builds a new one on each call.
        mContext = context.getApplicationContext();
    }

    public static ToonResourcesManager getInstance(Context context) {
        return new ToonResourcesManager(context);
    }

    /**
     * 名为 name 的字符串资源，没有时为空串
     */
    public String getString(String name) {
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        return id == 0 ? "" : mContext.getString(id);
    }
}
