package com.syvero.content.router;

import android.app.Activity;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the content screens' calls to the trends provider: the detail of a trend or of a
 * shared link, the video player and the picture preview.
 */
public class TrendsModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "trendsProvider";

    /**
     * failed gives the anonymous Reject the path to log. Nothing is returned, so a failed route
     * has no other effect for the caller.
     */
    private void open(String path, Map<String, Object> params) {
        final String failed = path;
        AndroidRouter.open(scheme, host, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, failed);
            }
        });
    }

    /**
     * 动态详情
     */
    public void openRichDetailActivity_1(Activity activity, String rssId, String feedId, int visitType, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("rssId", rssId);
        params.put("feedId", feedId);
        params.put("visitType", visitType);
        params.put("requestCode", requestCode);
        // Same path as openRichDetailActivityWithIndex; the provider tells the two apart only by
        // which keys are present.
        open("/openRichDetailActivity", params);
    }

    /**
     * 动态详情, 从第几张图片进入
     */
    public void openRichDetailActivityWithIndex(Activity activity, String rssId, String feedId, int pictureIndex, String imageUrl,
                                                int relatedNum, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("rssId", rssId);
        params.put("feedId", feedId);
        params.put("pictureIndex", pictureIndex);
        params.put("imageUrl", imageUrl);
        params.put("relatedNum", relatedNum);
        params.put("requestCode", requestCode);
        open("/openRichDetailActivity", params);
    }

    /**
     * 分享内容的详情
     */
    public void openLinkBodyActivity(Activity activity, String feedId, long trendsId, String shareFeedId, TNPFeed feed,
                                     int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("trendsId", trendsId);
        params.put("shareFeedId", shareFeedId);
        // The whole TNPFeed object is put into the map, next to its feed ids.
        params.put("feed", feed);
        params.put("requestCode", requestCode);
        open("/openLinkBodyActivity", params);
    }

    /**
     * 播放视频
     */
    public void openTrendsVideoPlayActivity(Activity activity, String videoPath, String thumbnail) {
        // Delegates with a null targetView, so the map still holds that key.
        openTrendsVideoPlayActivity_1(activity, videoPath, thumbnail, null);
    }

    public void openTrendsVideoPlayActivity_1(Activity activity, String videoPath, String thumbnail, View targetView) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("videoPath", videoPath);
        // The thumbnail travels under the key thumbnail_pic, which is not the parameter's name.
        params.put("thumbnail_pic", thumbnail);
        params.put("targetView", targetView);
        open("/openVideo", params);
    }

    /**
     * 大图预览
     */
    public void openCirclePhotoPreviewActivity(Activity activity, ImageUrlListBean imageListBean, int index, boolean showNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("imageListBean", imageListBean);
        // index is the picture to open at; showNum is passed through as given.
        params.put("index", index);
        params.put("showNum", showNum);
        open("/openCirclePhotoPreviewActivity", params);
    }
}
