/*
 * Builds the H5 page addresses once, when the class loads, from the scheme and authority of the
 * configured base router URL, so a later change of that setting is not seen by these fields.
 */
package com.syvero;

import android.net.Uri;
import android.text.TextUtils;

import com.syvero.customization.ToonConfigs;

/**
 * Addresses of the app's H5 pages (home page, search, coupons, collection). They are served by
 * the host of the app's first address, the base router URL of ToonConfigs, under /h5/.
 */
public class NetConfig {

    /**
     * Declared before the page URLs because static fields initialise in text order; moved below
     * them, the URLs would start with "null". When the setting is empty, every URL is a bare path
     * such as "/h5/home".
     */
    public static final String H5_HOST = h5Host();

    public static final String DEFAULT_URL = H5_HOST + "/h5/home";

    public static final String SEARCH_URL = H5_HOST + "/h5/search";

    public static final String COUPONS_URL = H5_HOST + "/h5/coupons";

    public static final String COLLECT_URL = H5_HOST + "/h5/collect";

    /**
     * scheme://host[:port] of the base router URL, "" when it is not set.
     */
    private static String h5Host() {
        String routerUrl = ToonConfigs.getInstance().getString("base_router_url", "");
        if (TextUtils.isEmpty(routerUrl)) {
            return "";
        }
        Uri uri = Uri.parse(routerUrl);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }
}
