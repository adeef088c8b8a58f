/*
 * Opens the basic provider's QR code screen for a feed, routing with no Reject.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the basic provider's QR code screen.
 */
public class ScannerModuleRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "basicProvider";

    /**
     * 一个 feed（小组）的二维码，currentId 为当前名片
     */
    public void openQRCodeActivity(Activity activity, String feedId, String currentId) {
        Map<String, Object> params = new HashMap<>();
        // This route reads the activity under the key context, where most other routers here use
        // activity.
        params.put("context", activity);
        params.put("feedId", feedId);
        params.put("currentId", currentId);
        AndroidRouter.open(scheme, host, "/openQRCodeActivity", params).call();
    }
}
