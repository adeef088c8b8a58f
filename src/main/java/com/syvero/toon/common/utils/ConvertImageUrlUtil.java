/*
 * Appends an express parameter to a picture address only when the cloud manager accepts the
 * address and no express parameter is there yet.
 */
package com.syvero.toon.common.utils;

import android.text.TextUtils;

import com.syvero.network.tooncloud.SysCloudManager;

/**
 * Asks the cloud for a picture in another size: an express such as "_700_700_90_0" (width,
 * height, quality, crop) goes with the address of a picture stored in the cloud; other
 * addresses are kept as they are.
 */
public class ConvertImageUrlUtil {

    public static String convertUrlByExpress(String url, String express) {
        // Returns the address unchanged if either argument is empty, if the cloud manager's URL
        // check rejects it, or if it already contains express=, so calling twice never adds the
        // parameter twice.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(express) || !SysCloudManager.getInstance().isSyswinUrl(url)
                || url.contains("express=")) {
            return url;
        }
        // The separator depends on whether a query already exists: a.jpg gives
        // a.jpg?express=_700_700_90_0, and a.jpg?v=1 gives a.jpg?v=1&express=_700_700_90_0.
        return url + (url.contains("?") ? "&" : "?") + "express=" + express;
    }
}
