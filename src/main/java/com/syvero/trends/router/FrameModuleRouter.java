/*
 * Opens card-level screens from the trends screens. openFrame and openReportActivity put the
 * activity and the ids into a map and open frameProvider routes with call() and no Reject, so
 * their failures are not logged here. openForumFrame does not use frameProvider; it creates a
 * ForumModuleRouter and opens that router's relation-page route.
 */
package com.syvero.trends.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

/**
 * Routes to the frame (名片主页) provider.
 */
public class FrameModuleRouter extends BaseModuleRouter {

    /**
     * Unlike the other routers in this package, scheme and host are static here; host_frame is
     * private.
     */
    public static final String scheme = "toon";
    private static final String host_frame = "frameProvider";

    /**
     * 打开名片主页
     *
     * @param visitFeedId   我的feedId
     * @param beVisitFeedId 被访问的feedId
     * @param backTitle     返回按钮的文字
     */
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        AndroidRouter.open(scheme, host_frame, "/openFrame", params).call();
    }

    /**
     * 打开群组主页 (forumProvider /toForumRelationActivity)
     */
    public void openForumFrame(Activity activity, String myFeedId, String forumId, String backTitle) {
        // A fresh ForumModuleRouter is created on each call; it holds only constant fields, so
        // nothing carries over between calls.
        new ForumModuleRouter().toForumRelationActivity(activity, myFeedId, forumId);
    }

    /**
     * 举报
     */
    public void openReportActivity(Activity activity, String myFeedId, String reportFeedId, String type, Object reportObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        params.put("reportFeedId", reportFeedId);
        params.put("type", type);
        // reportObject is passed untyped next to type; nothing in this map checks that the two
        // belong together.
        params.put("reportObject", reportObject);
        AndroidRouter.open(scheme, host_frame, "/openReportActivity", params).call();
    }
}
