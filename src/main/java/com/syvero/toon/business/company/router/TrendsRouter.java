/*
 * Trends routes for a card, all through trendsProvider. getTrendsStatus reads the switches as a
 * TrendsStatus, working on io and answering on the main thread. openTrendsStatusSetActivity opens
 * the settings screen. The three status updates share update, which only logs a failure.
 */
package com.syvero.toon.business.company.router;

import android.app.Activity;

import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.bean.TrendsStatus;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The company screens' routes to the trends switches of a card (trendsProvider).
 */
public class TrendsRouter extends BaseComRouter {

    private static final String host = "trendsProvider";

    /**
     * Builds a fresh mutable map per call, so callers can add keys beside "feedId".
     */
    private static Map<String, Object> params(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return params;
    }

    /**
     * The card's switches, heard on the main thread.
     */
    public void getTrendsStatus(String feedId, Action1<TrendsStatus> onNext, Action1<Throwable> onError) {
        // The explicit type argument sets what onNext receives; a value that is not already a
        // TrendsStatus is converted through JSON by observe.
        this.<TrendsStatus>observe(host, "/getTrendsStatus", params(feedId), TrendsStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * @param type 0: whose trends the card does not see, 1: who may not see the card's trends
     */
    public void openTrendsStatusSetActivity(Activity activity, String feedId, int type, int requestCode) {
        // Starts from the feedId map and adds the activity, the type and the request code.
        Map<String, Object> params = params(feedId);
        params.put("activity", activity);
        params.put("type", type);
        params.put("requestCode", requestCode);
        value(host, "/openTrendsStatusSetActivity", params, null);
    }

    /**
     * @param status "1" strangers may not see the card's trends
     */
    public void updateFeedNotAllowStatus(String feedId, String status) {
        update("/updateFeedNotAllowStatus", feedId, status);
    }

    public void updateCardNotRecomendStatus(String feedId, String status) {
        update("/updateCardNotRecommendStatus", feedId, status);
    }

    public void updateGroupNotRecommendStatus(String feedId, String status) {
        update("/updateGroupNotRecommendStatus", feedId, status);
    }

    /**
     * There is no observeOn, since the success value is dropped and only the error is logged,
     * tagged with the route's path.
     */
    private void update(final String path, String feedId, String status) {
        Map<String, Object> params = params(feedId);
        params.put("status", status);
        // With Object.class as the type, any non-null value passes through observe unconverted.
        observe(host, path, params, Object.class)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(TrendsRouter.class.getSimpleName(), path + ": " + throwable);
                    }
                });
    }
}
