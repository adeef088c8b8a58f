/*
 * Opens the trends provider's full-screen picture preview for a single picture address. The route
 * is fired with no Reject, so a failed route is not logged here.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.bean.ImageUrlListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the picture preview (trendsProvider).
 */
public class ImageModuleRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "trendsProvider";

    /**
     * 全屏看一张头像
     */
    public void openBigIconByIcon(Activity activity, String url, int defaultRes) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The one url is wrapped into the list bean that the preview route takes.
        params.put("imageListBean", ImageUrlListBean.of(url));
        AndroidRouter.open(scheme, host, "/openCirclePhotoPreviewActivity", params).call();
    }
}
