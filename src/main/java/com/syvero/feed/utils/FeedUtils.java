/*
 * Reaches the feed module through the router, so callers need no direct reference to its classes.
 */
package com.syvero.feed.utils;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed helpers over the feed module's routes.
 */
public class FeedUtils {

    /**
     * @return the card type of the feed ("0" personal, "1" staff, "2" company ...), "" when unknown
     */
    public static String getCardType(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Opens the feedProvider /getCardType route with only feedId; the provider there derives
        // the type from the id prefix. A null router value becomes "", and any non-null value is
        // cast to String.
        Object type = AndroidRouter.open("toon", "feedProvider", "/getCardType", params).getValue();
        return type == null ? "" : (String) type;
    }
}
