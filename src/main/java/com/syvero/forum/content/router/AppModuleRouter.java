/*
 * Forwards a request to open an app display to the appProvider route under the toon scheme,
 * packing the Activity and OpenAppInfo into a parameter map under the keys "activity" and "info".
 */
package com.syvero.forum.content.router;

import android.app.Activity;

import com.syvero.forum.router.BaseModuleRouter;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

public class AppModuleRouter extends BaseModuleRouter {

    private static final String scheme = "toon";
    private static final String host = "appProvider";

    private static final String path_openAppDisplay = "/openAppDisplay";

    public void openAppDisplay(Activity activity,OpenAppInfo info){
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info",info);
        AndroidRouter.open(scheme, host, path_openAppDisplay, params).call();
    }
}
