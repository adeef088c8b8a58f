/*
 * Feed routes called straight through AndroidRouter with the "toon" scheme, without BaseComRouter.
 * showAvatar only asks feedProvider to fill the view. obtainFeed returns the route's observable
 * without converting its items.
 */
package com.syvero.toon.business.company.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The company screens' route to the feeds (feedProvider).
 */
public class FeedRouter {

    /**
     * Shows a card's avatar; localCardType "2" a company's, "3" a staff's.
     */
    public void showAvatar(String feedId, String localCardType, String uri, ImageView showView,
                           ToonDisplayImageConfig options, String compressExpress) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        params.put("showView", showView);
        params.put("options", options);
        params.put("compressExpress", compressExpress);
        // A failed route is only logged, and this code leaves the view as it is.
        AndroidRouter.open("toon", "feedProvider", "/showAvatar", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(FeedRouter.class.getSimpleName(), "showAvatar: " + e);
            }
        });
    }

    /**
     * The card's feed (a TNPFeed), read from the feed service; null where the route gives none.
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> obtainFeed(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object value = AndroidRouter.open("toon", "feedProvider", "/obtainFeed_1", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(FeedRouter.class.getSimpleName(), "obtainFeed: " + e);
            }
        });
        // Any value that is not an Observable, such as what a failed route leaves, gives null, so
        // callers check before subscribing. Unlike BaseComRouter.observe, the items are not
        // converted.
        return value instanceof Observable ? (Observable<Object>) value : null;
    }
}
