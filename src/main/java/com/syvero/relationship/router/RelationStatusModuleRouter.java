/*
 * Derives a relation code from the local contact feed that the contact provider returns for a pair
 * of cards.
 */
package com.syvero.relationship.router;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.HashMap;

/**
 * Description : 关系状态, from the local friend table (contactProvider /getContactFeed)
 */
public class RelationStatusModuleRouter {

    /**
     * @param type 1: friend relation
     * @return 1 friends, 3 friends on my black list, 0 none
     */
    public Integer getRelationByFeedIdAndType(String myFeedId, String feedId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", feedId);
        Object value = AndroidRouter.open("toon", "contactProvider", "/getContactFeed", params).getValue();
        // Any type other than 1, or no ContactFeed for the pair, gives 0.
        if (type != 1 || !(value instanceof ContactFeed)) {
            return 0;
        }
        String black = ((ContactFeed) value).getBlackStatus();
        // Example: blackStatus "1" gives 3, and null or any other value gives 1.
        return "1".equals(black) ? 3 : 1;
    }
}
