/*
 * Reads packaging settings from the manifest's application meta-data once, when the class is first
 * touched, and freezes them in final fields, falling back to fixed defaults for any absent key.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 清单文件 application 下 meta-data 里的打包配置；没有配置时取默认值
 */
public class ToonMetaData {
    /**
     * 环境域名前缀（如 "test."），正式环境为空
     */
    public static final String TOON_DOMAIN;

    /**
     * 应用类型，100 为 toon
     */
    public static final int TOON_APP_TYPE;

    /**
     * 渠道
     */
    public static final String UMENG_CHANNEL;

    /**
     * 路由地址是否走 https
     */
    public static final boolean HTTPS;

    /**
     * 是否开启 UI 卡顿日志
     */
    public static final boolean PM_ASPECT_LOG;

    static {
        Bundle meta = null;
        Context context = AppContextUtils.getAppContext();
        // If no application context exists yet at first access, every field takes its default and
        // keeps it for the life of the process.
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                meta = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                meta = null;
            }
        }
        if (meta == null) {
            meta = new Bundle();
        }
        TOON_DOMAIN = meta.getString("TOON_DOMAIN", "");
        TOON_APP_TYPE = meta.getInt("TOON_APP_TYPE", 100);
        // Read with get and String.valueOf because the manifest may store a numeric-looking
        // channel as an Integer, which getString would not return.
        UMENG_CHANNEL = String.valueOf(meta.get("UMENG_CHANNEL") == null ? "toon" : meta.get("UMENG_CHANNEL"));
        HTTPS = meta.getBoolean("HTTPS", false);
        PM_ASPECT_LOG = meta.getBoolean("PM_ASPECT_LOG", false);
    }
}
