/*
 * Opens card detail and card operation screens through the frame provider, fire-and-forget. The
 * shared log helper records a failed route with host and path under TAG.
 */
package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

import java.util.HashMap;

/**
 * Description : 名片详情模块 (frameProvider)
 */
public class FrameModuleRouter {

    private static final String TAG = FrameModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "frameProvider";

    /**
     * Creates a Reject for each route so that each failure log names its own path.
     */
    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    /**
     * Opens the card beVisitFeedId as seen from my card visitFeedId.
     */
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        // All four arguments go to the route unchanged under their parameter names.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        AndroidRouter.open(scheme, host, "/openFrame", params).call(log("/openFrame"));
    }

    /**
     * Opens the operations on a card (edit the relation: remark, group, delete).
     */
    public void openFrameOperator(Activity activity, FrameOperateBean bean, int requestCode) {
        // The bean and requestCode travel together with the activity; nothing in this class reads
        // the screen's result.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openFrameOperator", params).call(log("/openFrameOperator"));
    }
}
