package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the contacts (contactProvider).
 */
public class ContactModuleRouter extends BaseModuleRouter {

    private static final String host = "contactProvider";

    /**
     * Ends the card's contact relations on the server (and drops its friends kept here).
     */
    public Observable<Object> deleteFeedIdContactRelation(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observe(host, "/deleteFeedIdContactRelation", params, Object.class);
    }

    /**
     * Drops the friends of my card kept here.
     */
    public void deleteContact(String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        value(host, "/deleteContact", params);
    }
}
