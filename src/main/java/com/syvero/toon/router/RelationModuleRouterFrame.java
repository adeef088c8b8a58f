package com.syvero.toon.router;

import com.syvero.toon.bean.TNPFeedRelation;
import com.syvero.toon.router.provider.contact.ContactFeed;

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
     * @return for the blacklist 1 where my card feedId put the card toonFeedId on it, 0 where
     * not; -1 where the card is none of my contacts or the type is another
     */
    public int getRelationByFeedIdAndType(String feedId, String toonFeedId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", feedId);
        params.put("friendFeedId", toonFeedId);
        Object contact = value(host, "/getContactFeed", params);
        if (type != TYPE_BLACK_LIST || !(contact instanceof ContactFeed)) {
            return -1;
        }
        return "1".equals(((ContactFeed) contact).getBlackStatus()) ? 1 : 0;
    }

    /**
     * Keeps the relation locally: for the blacklist, status 0 off, any other on.
     */
    public void addOrUpdateFeedRelation(TNPFeedRelation relation) {
        if (relation == null || relation.getRelationType() != TYPE_BLACK_LIST) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", relation.getActiveFeedId());
        params.put("friendFeedId", relation.getPassiveFeedId());
        params.put("status", relation.getStatus() == 0 ? "0" : "1");
        call(host, "/updateContactBlackState", params);
    }
}
