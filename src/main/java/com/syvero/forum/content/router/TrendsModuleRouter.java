/*
 * Sends requests to the trendsProvider route under the toon scheme: a rich-text editor for a forum
 * post, video playback and a photo preview. Each method packs its arguments into a string-keyed
 * map and opens the route. On rejection it logs the scheme, host and path through the base class's
 * printLog. The video and preview calls also catch exceptions thrown while routing and log them
 * the same way.
 */
package com.syvero.forum.content.router;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.syvero.forum.router.BaseModuleRouter;
import com.syvero.toon.bean.ImageUrlListBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

public class TrendsModuleRouter extends BaseModuleRouter {
    public final String scheme = "toon";

    public final String host = "trendsProvider";

    public void openForumRichEditActivity(Activity activity, String feedId, String groupFeedId, String classifyId){
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        // The request code is fixed at -1, because this method takes none from its caller.
        params.put("requestCode", -1);
        // groupFeedId and the optional classifyId travel in a nested string map under "extra"
        // rather than as top-level params.
        Map<String,String> extra = new HashMap<>();
        extra.put("groupFeedId",groupFeedId);
        // Null and empty classifyId are both left out, so the editor gets no classify key, as when
        // ForumContentAssist finds no type list and passes null.
        if(!TextUtils.isEmpty(classifyId)){
            extra.put("classifyId",classifyId);
        }
        params.put("extra", extra);
        // The source channel is fixed at 1, under the key as spelled here.
        params.put("sourceCannel", 1);
        AndroidRouter.open(scheme, host, "/openNativeRichEditActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                // The rejection callback ignores the exception itself and logs only which route
                // failed.
                printLog(scheme, host, "/openNativeRichEditActivity");
            }
        });
    }

    public void openVideo(Activity activity, String videoPath, String thumbnail_pic, View targetView){
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("videoPath", videoPath);
        params.put("thumbnail_pic", thumbnail_pic);
        params.put("targetView", targetView);
        try {
            AndroidRouter.open(scheme, host, "/openVideo", params).call(new Reject() {
                @Override
                public void call(Exception e) {
                    printLog(scheme, host, "/openVideo");
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while opening the route are printed and then logged like a
            // rejection, so the caller never sees them.
            e.printStackTrace();
            printLog(scheme, host, "/openVideo");
        }
    }

    public void openCirclePhotoPreviewActivity(Activity activity, ImageUrlListBean imageListBean, int index, boolean showNum){
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("imageListBean", imageListBean);
        params.put("index", index);
        params.put("showNum", showNum);
        try{
            AndroidRouter.open(scheme, host, "/openCirclePhotoPreviewActivity", params).call(new Reject() {
                @Override
                public void call(Exception e) {
                    printLog(scheme, host, "/openCirclePhotoPreviewActivity");
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            printLog(scheme, host, "/openCirclePhotoPreviewActivity");
        }
    }
}
