/*
 * Routes the forum screens to the map provider: picking a place for a request code, reading the
 * current location asynchronously, and showing a place with or without a label. Every route except
 * getLocationGPS logs its own failure with printLog. getLocationGPS hands both outcomes to the
 * caller's Resolve and Reject.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Routes to the map provider.
 */
public class MapModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "mapProvider";

    /**
     * 选择位置, 结果 (mapLocationBean) 回到 requestCode
     */
    public void openLocationMap(Activity activity, int type, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("type", type);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openLocationMap", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/openLocationMap");
            }
        });
    }

    /**
     * 当前位置 (MapLocationBean 的 JSON)
     */
    public void getLocationGPS(Activity activity, Resolve<String> resolve, Reject reject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The caller's callbacks go straight to the route, so a failure reaches the caller's
        // reject and is not logged here. The resolved String is the location JSON.
        AndroidRouter.open(scheme, host, "/getLocationGPS", params).call(resolve, reject);
    }

    /**
     * 在地图上显示一个位置
     */
    public void location(Activity activity, double latitude, double longitude) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The coordinates are boxed as Double in the params map.
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        AndroidRouter.open(scheme, host, "/location", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/location");
            }
        });
    }

    /**
     * 在地图上显示一个带名称的位置
     */
    public void location(Activity activity, String label, double latitude, double longitude) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("label", label);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The labelled form goes to its own path, /location_1, not /location. The logged path
        // matches it, so a failure log shows which form failed.
        AndroidRouter.open(scheme, host, "/location_1", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/location_1");
            }
        });
    }
}
