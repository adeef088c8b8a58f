package com.syvero.relationship.provider;

import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.relationship.model.NewFriendDBModel;

import java.util.List;

/**
 * Provider of the relationship module (host relationshipProvider): the friend requests.
 */
public class RelationshipProvider {

    /**
     * @param feedId my card, empty for all of mine
     * @return the friend requests to it not yet read, the newest first
     */
    public List<FriendUnConfirmFeed> getUnReadNewFriend(String feedId) {
        return new NewFriendDBModel().query(feedId, true);
    }
}
