package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the image provider.
 */
public class ImageModuleRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "imageProvider";

    /**
     * 全屏看一张头像（defaultRes 为加载前和失败时的图）
     */
    public void openBigIconByIcon(Activity activity, String url, int defaultRes) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("url", url);
        params.put("defaultRes", defaultRes);
        AndroidRouter.open(scheme, host, "/openBigIconByIcon", params).call();
    }
}
