package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's route to the relations between two cards (feedRelationProvider).
 */
public class FeedRelationModuleRouter extends BaseModuleRouter {

    private static final String host = "feedRelationProvider";

    /**
     * @param type 1: the blacklist
     * @return the relation's status (1 or 2: blacklisted); 0 where there is none
     */
    public int getRelationById(String receiverFeedId, String senderFeedId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("receiverFeedId", receiverFeedId);
        params.put("senderFeedId", senderFeedId);
        params.put("type", type);
        Object status = value(host, "/getRelationById", params);
        return status instanceof Number ? ((Number) status).intValue() : 0;
    }
}
