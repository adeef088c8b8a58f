/*
 * Asks collectionProvider whether an object is collected, and adds a collection. Each sends its
 * parameter map through observable() and gets back an Observable of the answer string, which is
 * empty when the route gives nothing.
 */
package com.syvero.toon.router;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to the collections (collectionProvider): whether a card is
 * collected, and collecting it.
 */
public class CollectionModuleRouterFrame extends BaseModuleRouterFrame {

    /**
     * Host of both routes; the answers come back as raw strings for the caller to parse.
     */
    private static final String host = "collectionProvider";

    /**
     * @return the service's answer (JSON with the status, "1" collected)
     */
    public Observable<String> findCollection(String objectId, String type, String userId) {
        // The parameter order differs from addMyCollection (objectId first here, userId first
        // there), so callers must match arguments by name.
        Map<String, Object> params = new HashMap<>();
        params.put("objectId", objectId);
        params.put("type", type);
        params.put("userId", userId);
        return observable(host, "/findCollection", params);
    }

    /**
     * @return the service's answer (JSON of the new collection)
     */
    public Observable<String> addMyCollection(String userId, String objectId, String type, String attDatas,
                                              String searchContent, String target, String fromFeedId) {
        // All seven values go into the map as given, null ones included.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("objectId", objectId);
        params.put("type", type);
        params.put("attDatas", attDatas);
        params.put("searchContent", searchContent);
        params.put("target", target);
        params.put("fromFeedId", fromFeedId);
        return observable(host, "/addMyCollection", params);
    }
}
