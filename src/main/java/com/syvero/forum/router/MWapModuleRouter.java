package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the mwap (web page) provider.
 */
public class MWapModuleRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "mwapProvider";

    /**
     * 在应用内网页里打开地址
     */
    public void openCommonWeb(Activity activity, String url, String appId, String title, String feedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("url", url);
        params.put("appId", appId);
        params.put("title", title);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openCommonWeb", params).call();
    }

    /**
     * 打开一个 toon 协议地址
     */
    public void openUri(Activity activity, String uri) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("uri", uri);
        AndroidRouter.open(scheme, host, "/openUri", params).call();
    }
}
