/*
 * Extends the content module's trends router, reusing its scheme, host and printLog, and adds one
 * route: the native rich editor opened for a group post with a request code. A failed route is
 * logged, not thrown.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the trends provider (rich editor, video, photo preview): the forum content module's
 * router, plus the editor opened with a request code.
 */
public class TrendsModuleRouter extends com.syvero.forum.content.router.TrendsModuleRouter {

    /**
     * 在小组里发帖（不选话题类型），requestCode 为编辑页返回时的请求码
     */
    public void openForumRichEditActivity(Activity activity, String feedId, String groupFeedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        // The group's id travels in a nested extra map of strings rather than at the top level of
        // params.
        Map<String, String> extra = new HashMap<>();
        extra.put("groupFeedId", groupFeedId);
        params.put("extra", extra);
        params.put("sourceCannel", 1);
        AndroidRouter.open(scheme, host, "/openNativeRichEditActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/openNativeRichEditActivity");
            }
        });
    }
}
