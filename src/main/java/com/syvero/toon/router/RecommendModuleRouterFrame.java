/*
 * Asks recommendProvider to open the recommend screen for a card or a group. Unlike the other
 * routers, it goes through AndroidRouter directly so that it can attach a Reject handler. When the
 * route fails, that handler shows a short toast on the same activity, so the failure does not pass
 * silently.
 */
package com.syvero.toon.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import syvero.com.app.appManager.utils.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' route to recommending a card or a group (recommendProvider).
 */
public class RecommendModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "recommendProvider";

    /**
     * Recommends the card beVisitFeedId from my card visitFeedId (showType 0 a card, 1 a group).
     */
    public void openRecommendAudit(final Activity activity, String visitFeedId, String beVisitFeedId, int showType,
                                   boolean isFromFrame) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("showType", showType);
        params.put("isFromFrame", isFromFrame);
        // the recommend screens are not in this app: no provider answers the route
        AndroidRouter.open(scheme, host, "/openRecommendAudit", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ActivityHelper.toast(activity, "暂不支持");
            }
        });
    }
}
