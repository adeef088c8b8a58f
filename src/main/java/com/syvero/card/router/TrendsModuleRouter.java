/*
 * Reads and sets a card's trends switches through the trendsProvider host. The read returns an
 * Observable of GetTrendsStatusBean. The three setters all go through update, which sends feedId
 * and status to a path and maps the answer to UpdateCardTrendsStatusBean. The settings screen is
 * opened through value with the caller's Activity and requestCode.
 */
package com.syvero.card.router;

import android.app.Activity;

import com.syvero.card.router.bean.GetTrendsStatusBean;
import com.syvero.card.router.bean.UpdateCardTrendsStatusBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the trends switches of a card (trendsProvider).
 */
public class TrendsModuleRouter extends BaseModuleRouter {

    private static final String host = "trendsProvider";

    /**
     * The card's switches: others may not see its trends, no card recommendations, no group
     * recommendations ("1" on).
     */
    public Observable<GetTrendsStatusBean> getTrendsStatus(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observe(host, "/getTrendsStatus", params, GetTrendsStatusBean.class);
    }

    /**
     * @param type 0: whose trends the card does not see, 1: who may not see the card's trends
     */
    public void openTrendsStatusSetActivity(Activity activity, String feedId, int type, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("type", type);
        params.put("requestCode", requestCode);
        value(host, "/openTrendsStatusSetActivity", params);
    }

    /**
     * Sets whether others may not see the card's trends; status is passed through unchanged as the
     * service's text flag.
     */
    public Observable<UpdateCardTrendsStatusBean> updateFeedNotAllowStatus(String status, String feedId) {
        return update("/updateFeedNotAllowStatus", status, feedId);
    }

    /**
     * The method name is spelled Recomend while the path is spelled Recommend: callers use the
     * name, and the provider receives the path.
     */
    public Observable<UpdateCardTrendsStatusBean> updateCardNotRecomendStatus(String status, String feedId) {
        return update("/updateCardNotRecommendStatus", status, feedId);
    }

    public Observable<UpdateCardTrendsStatusBean> updateGroupNotRecommendStatus(String status, String feedId) {
        return update("/updateGroupNotRecommendStatus", status, feedId);
    }

    /**
     * Builds the request for all three setters with the same feedId and status keys, so a further
     * switch needs only a new path and a one-line public method.
     */
    private Observable<UpdateCardTrendsStatusBean> update(String path, String status, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("status", status);
        return observe(host, path, params, UpdateCardTrendsStatusBean.class);
    }
}
