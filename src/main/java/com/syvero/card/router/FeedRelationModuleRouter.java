/*
 * Asks the contact provider how one card relates to another and reduces the answer to an int. The
 * receiver goes in as "feedId" and the sender as "myFeedId". Any Number is read with intValue,
 * while a failed route or a non-number gives 0, the same as no relation.
 */
package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's route to the relations between two cards, kept with my contacts
 * (contactProvider).
 */
public class FeedRelationModuleRouter extends BaseModuleRouter {

    private static final String host = "contactProvider";

    /**
     * @param type 1: the blacklist
     * @return the relation of the card receiverFeedId to the card senderFeedId, read from my
     * contacts (1: it put senderFeedId on its blacklist, 0: none, -1: neither is a contact of
     * the other); 0 where the route fails
     */
    public int getRelationById(String receiverFeedId, String senderFeedId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", receiverFeedId);
        params.put("myFeedId", senderFeedId);
        params.put("type", type);
        Object status = value(host, "/getRelationByFeedIdAndType", params);
        return status instanceof Number ? ((Number) status).intValue() : 0;
    }
}
