package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the app provider.
 */
public class AppModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "appProvider";
    private final String path_openAppDisplay = "/openAppDisplay";

    /**
     * 打开应用
     */
    public void openAppDisplay(Activity activity, OpenAppInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        AndroidRouter.open(scheme, host, path_openAppDisplay, params).call();
    }
}
