/*
 * Reads feeds from feedProvider. A stored feed and the card's type come synchronously through
 * value(), a fresh feed comes as an Observable, and avatar display fires through call() with the
 * target ImageView. Failed routes become null, 0 or an empty string depending on the method.
 */
package com.syvero.toon.router;

import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to the stored feeds (feedProvider).
 */
public class FeedModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "feedProvider";

    /**
     * @return the stored feed, or null
     */
    public TNPFeed getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Null passes through; a result of another type throws ClassCastException.
        return (TNPFeed) value(host, "/getFeedById", params);
    }

    /**
     * @return the card's type as a number ("1" personal, "2" company, "3" staff, ...), 0 unknown
     */
    public int getEnterType(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object type = value(host, "/getEnterType", params);
        // Only an Integer result is used. Null, a String or any other type gives 0.
        return type instanceof Integer ? (Integer) type : 0;
    }

    public String getCardType(String feedId, String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        Object type = value(host, "/getCardType", params);
        // Null gives an empty string; a non-String result throws ClassCastException.
        return type == null ? "" : (String) type;
    }

    public void showAvatar(String feedId, String localCardType, String uri, ImageView showView,
                           ToonDisplayImageConfig options, String compressExpress) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        // The ImageView itself goes into the map. Nothing is returned, so the outcome shows only
        // in that view.
        params.put("showView", showView);
        params.put("options", options);
        params.put("compressExpress", compressExpress);
        call(host, "/showAvatar", params);
    }

    /**
     * @return the feed from the feed service (kept locally)
     */
    public Observable<TNPFeed> obtainFeed(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The path carries a _1 suffix and must match the provider's route exactly.
        return observable(host, "/obtainFeed_1", params);
    }
}
