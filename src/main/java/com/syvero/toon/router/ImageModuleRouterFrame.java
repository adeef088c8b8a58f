/*
 * Opens the full-size preview of one picture: openBigIcon wraps the file id in an
 * ImageUrlListBean, puts it in a parameter map with the activity, and hands that map to the
 * trendsProvider route.
 */
package com.syvero.toon.router;

import android.app.Activity;

import com.syvero.toon.bean.ImageUrlListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' route to the big picture of an avatar (trendsProvider's picture preview).
 */
public class ImageModuleRouterFrame extends BaseModuleRouterFrame {

    public void openBigIcon(Activity activity, String fileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("imageListBean", ImageUrlListBean.of(fileId));
        call("trendsProvider", "/openCirclePhotoPreviewActivity", params);
    }
}
