/*
 * Reads and writes the blacklist relation between two cards through contactProvider.
 * getRelationByFeedIdAndType reads the stored bits directly, and addOrUpdateFeedRelation writes a
 * new on/off state. The write ignores every relation type but the blacklist, so only type 1 ever
 * reaches the provider.
 */
package com.syvero.toon.router;

import com.syvero.toon.bean.TNPFeedRelation;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' routes to how my card stands to another (kept with my contacts,
 * contactProvider): the blacklist relation.
 */
public class RelationModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "contactProvider";

    /** Relation type: the blacklist. */
    private static final int TYPE_BLACK_LIST = 1;

    /**
     * @param type 1 the blacklist
     * @return the relation's bits (contactProvider /getRelationByFeedIdAndType): 1 where my card
     * feedId put the card toonFeedId on its blacklist, 3 where it also takes no pushes from it, 0
     * neither; -1 where the card is none of my contacts
     */
    public int getRelationByFeedIdAndType(String feedId, String toonFeedId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("myFeedId", toonFeedId);
        params.put("type", type);
        Object status = value(host, "/getRelationByFeedIdAndType", params);
        // Any answer that is not an Integer, including null, becomes -1: an answer of 3 is
        // returned as 3, and no answer is returned as -1.
        return status instanceof Integer ? (Integer) status : -1;
    }

    /**
     * Keeps the relation locally: for the blacklist, status 0 off, any other on.
     */
    public void addOrUpdateFeedRelation(TNPFeedRelation relation) {
        // A null relation, or one of another type, returns without any call, so callers may pass
        // any relation.
        if (relation == null || relation.getRelationType() != TYPE_BLACK_LIST) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", relation.getActiveFeedId());
        params.put("friendFeedId", relation.getPassiveFeedId());
        // The status collapses to text: 0 gives "0", and any other value, such as 2, gives "1".
        params.put("status", relation.getStatus() == 0 ? "0" : "1");
        call(host, "/updateContactBlackState", params);
    }
}
