/*
 * Sends the handled state of a new friend request to relationshipProvider through value, with the
 * four arguments under keys of the same names and no result returned.
 */
package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's route to the new friends list (relationshipProvider).
 */
public class RelationShipModuleRouter extends BaseModuleRouter {

    private static final String host = "relationshipProvider";

    /**
     * Marks the new friend request of the phone contact as handled.
     */
    public void setNewFriendStatus(String friendFeedId, String myFeedId, String mobile, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("friendFeedId", friendFeedId);
        params.put("myFeedId", myFeedId);
        params.put("mobile", mobile);
        params.put("status", status);
        // status is passed on as given and is not checked here.
        value(host, "/setNewFriendStatus", params);
    }
}
