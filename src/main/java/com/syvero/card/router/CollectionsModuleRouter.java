/*
 * Asks the collection provider to remove a card's collections and returns the answer as an
 * Observable; a rejected route ends that Observable with its exception rather than only being
 * logged.
 */
package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's route to the collections (collectionProvider).
 */
public class CollectionsModuleRouter extends BaseModuleRouter {

    private static final String host = "collectionProvider";

    /**
     * Removes what the card collected (on deleting the card).
     */
    public Observable<Object> deleteMyCollection(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observe(host, "/deleteMyCollection", params, Object.class);
    }
}
