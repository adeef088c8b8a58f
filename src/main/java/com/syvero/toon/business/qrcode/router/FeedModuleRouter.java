/*
 * Wraps the feed provider's routes as typed calls. Each call packs its arguments into a map keyed
 * by the names the provider reads, and the result is cast to the type expected.
 */
package com.syvero.toon.business.qrcode.router;

import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.Map;

/**
 * The QR code module's routes to the feed store (feedProvider).
 */
public class FeedModuleRouter {

    private static final String scheme = "toon";
    private static final String host = "feedProvider";

    /**
     * @return "1" personal, "2" company, "3" staff, "5" group ...
     */
    public String getCardType(String feedId, String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("tag", tag);
        // A non-String value throws ClassCastException, and a missing answer returns null; callers
        // such as qrCodeText pass it on unchecked.
        return (String) AndroidRouter.open(scheme, host, "/getCardType", params).getValue();
    }

    public TNPFeed getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The cast throws if the route returns anything other than a TNPFeed; null means no such
        // feed.
        return (TNPFeed) AndroidRouter.open(scheme, host, "/getFeedById", params).getValue();
    }

    public void showAvatar(String feedId, String localCardType, String uri, ImageView showView) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("localCardType", localCardType);
        params.put("uri", uri);
        params.put("showView", showView);
        // Runs for its effect only; the provider loads the avatar into showView.
        AndroidRouter.open(scheme, host, "/showAvatar", params).call();
    }
}
