/*
 * Adds an http scheme to image addresses that have none.
 */
package com.syvero.forum.utils;

import android.text.TextUtils;

/**
 * 图片地址
 */
public class UrlUtils {

    /**
     * 没有协议的地址补上 http://，空地址原样返回
     */
    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return url.startsWith("//") ? "http:" + url : "http://" + url;
    }
}
