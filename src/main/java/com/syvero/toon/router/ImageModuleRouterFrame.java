package com.syvero.toon.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' route to the big picture of an avatar (imageProvider).
 */
public class ImageModuleRouterFrame extends BaseModuleRouterFrame {

    public void openBigIcon(Activity activity, String fileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("fileId", fileId);
        call("imageProvider", "/openBigIcon", params);
    }
}
