package com.syvero.toon.router;

import android.app.Activity;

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
    public void openRecommendAudit(Activity activity, String visitFeedId, String beVisitFeedId, int showType,
                                   boolean isFromFrame) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("showType", showType);
        params.put("isFromFrame", isFromFrame);
        call(host, "/openRecommendAudit", params);
    }
}
