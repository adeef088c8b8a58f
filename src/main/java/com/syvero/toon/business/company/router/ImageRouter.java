/*
 * Shows pictures for the company screens. displayImageWithLoadCache loads a url into a view
 * through ToonImageLoader with a per-call config. openBigIcon opens trendsProvider's picture
 * preview for one file id.
 */
package com.syvero.toon.business.company.router;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The company screens' pictures: loading one into a view, and its big picture (trendsProvider's picture preview).
 */
public class ImageRouter {

    /**
     * Shows the picture url, the loading picture while it loads and the fail picture where it
     * can't (also for no url).
     */
    public void displayImageWithLoadCache(ImageView view, String url, int loadingRes, int failRes, boolean cache) {
        // With no view, nothing happens, and the fail picture is not set either.
        if (view == null) {
            return;
        }
        // A null or empty url gets the fail picture at once, without going through the loader.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(failRes);
            return;
        }
        // The one cache flag turns memory and disk caching on or off together. The fail picture
        // serves both an empty uri and a failed load.
        ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .build();
        ToonImageLoader.getInstance().displayImage(url, view, options);
    }

    public void openBigIcon(Activity activity, String fileId, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The single file id is wrapped as the preview's picture list.
        params.put("imageListBean", ImageUrlListBean.of(fileId));
        AndroidRouter.open("toon", "trendsProvider", "/openCirclePhotoPreviewActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                // A failed route is only logged; no preview opens and the caller is not told.
                ToonLog.log_e(ImageRouter.class.getSimpleName(), "openBigIcon: " + e);
            }
        });
    }
}
