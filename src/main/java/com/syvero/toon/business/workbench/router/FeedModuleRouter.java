/*
 * Reads feeds from feedProvider, either directly as values or as an Observable, and asks the
 * provider to draw a card's avatar into an ImageView. The synchronous reads cast the route's
 * value, so they give null when the route gives none.
 */
package com.syvero.toon.business.workbench.router;

import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The workbench's routes to the feed store (feedProvider).
 */
public class FeedModuleRouter extends BaseModuleRouter {

    private static final String host = "feedProvider";

    /**
     * @return the card type of the feed: "1" personal, "2" company, "3" staff ...
     */
    public String getCardType(String feedId, String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        // A null value is returned as null; a non-String value throws ClassCastException.
        return (String) value(host, "/getCardType", params);
    }

    public TNPFeed getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return (TNPFeed) value(host, "/getFeedById", params);
    }

    /**
     * The feed, from the store or else the server.
     */
    public Observable<TNPFeed> obtainFeed(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Unlike getFeedById, this can reach the server, so the result comes as an Observable for
        // the caller to subscribe to.
        return toObservable(value(host, "/obtainFeed", params));
    }

    public void showAvatar(String feedId, String localCardType, String uri, ImageView showView,
                           ToonDisplayImageConfig options, String compressExpress) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        params.put("showView", showView);
        params.put("options", options);
        params.put("compressExpress", compressExpress);
        // The view and display options are passed in the map as they are, and the provider does
        // the drawing.
        call(host, "/showAvatar", params);
    }
}
