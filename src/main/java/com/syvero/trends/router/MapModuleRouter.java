package com.syvero.trends.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Routes to the map provider.
 */
public class MapModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "mapProvider";

    /**
     * 在地图上显示一个位置
     */
    public void location(Activity activity, double latitude, double longitude) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        AndroidRouter.open(scheme, host, "/location", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/location");
            }
        });
    }
}
