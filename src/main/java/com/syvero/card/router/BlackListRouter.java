/*
 * Opens the provider's blacklist screen for a card. The Activity and feed id go into the route's
 * map, and a failed route is only logged, so the caller gets no sign of it.
 */
package com.syvero.card.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's route to the blacklist of a card (blackListProvider).
 */
public class BlackListRouter extends BaseModuleRouter {

    private static final String host = "blackListProvider";

    /**
     * The blacklist screen of the card.
     */
    public void openBackListActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        value(host, "/openBlackListActivity", params);
    }
}
