/*
 * Opens the main frame for a visiting and a visited feed, and opens the report screen, through the
 * frame provider on the "toon" scheme. Both methods put the activity and their arguments into a
 * map and call the route with no failure callback.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

public class FrameModuleRouterEx extends BaseModuleRouter{

    public static final String scheme = "toon";
    private static final String host_frame = "frameProvider";
    private static final String path_frame_openFrame = "/openFrame";
    private static final String path_frame_openReportActivity = "/openReportActivity";

    /**
     * 打开主框架
     *
     * @param activity
     * @param visitFeedId   我的feedId
     * @param beVisitFeedId feedId
     * @param backTitle     从那里跳转过来
     */
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        // The backTitle is forwarded as given, next to both feed ids, and no value is checked for
        // null.
        AndroidRouter.open(scheme, host_frame, path_frame_openFrame, params).call();
    }

    public void openReportActivity(Activity activity, String myFeedId, String reportFeedId, String type, Object reportObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        params.put("reportFeedId", reportFeedId);
        params.put("type", type);
        // reportObject is forwarded as a plain Object without any check here, alongside the type
        // string.
        params.put("reportObject", reportObject);
        AndroidRouter.open(scheme, host_frame, path_frame_openReportActivity, params).call();
    }
}
