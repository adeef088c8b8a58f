/*
 * Forwards both calls to a new instance of the trends module's router of the same name, so the
 * forum screens open web pages and toon addresses through that router's routes.
 */
package com.syvero.forum.router;

import android.app.Activity;

/**
 * Opens a shared link as the trends part's MWapModuleRouter does (the app's web page, a toon:// address
 * as a route).
 */
public class MWapModuleRouter extends BaseModuleRouter {

    /**
     * 在应用内网页里打开地址
     */
    public void openCommonWeb(Activity activity, String url, String appId, String title, String feedId, int requestCode) {
        new com.syvero.trends.router.MWapModuleRouter().openCommonWeb(activity, url, feedId, title, appId, requestCode);
    }

    /**
     * 打开一个 toon 协议地址
     */
    public void openUri(Activity activity, String uri) {
        new com.syvero.trends.router.MWapModuleRouter().openUri(activity, uri);
    }
}
