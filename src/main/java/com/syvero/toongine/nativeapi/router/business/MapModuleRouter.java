/*
 * Opens the map module's screens through AndroidRouter, under the "toon" scheme and the
 * mapProvider host, with the activity among the params. Both entry points go through open, which
 * shows a toast on the given activity when the route fails.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

import syvero.com.app.appManager.utils.ActivityHelper;

/**
 * The engine's calls of the map module (mapProvider); its screens answer with events 104/105.
 */
public class MapModuleRouter {

    private static final String HOST = "mapProvider";

    public void openLocationAtMap(final Activity activity, HashMap<String, Object> params) {
        // Writes into the caller's own map, so the caller's params gain the "activity" key; a null
        // map throws NullPointerException.
        params.put("activity", activity);
        open(activity, "/openLocationAtMap", params);
    }

    public void chooseLocationAtMap(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        open(activity, "/chooseLocationAtMap", params);
    }

    private void open(final Activity activity, String path, Map<String, Object> params) {
        AndroidRouter.open("toon", HOST, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ActivityHelper.toast(activity, "地图暂不可用");
            }
        });
    }
}
