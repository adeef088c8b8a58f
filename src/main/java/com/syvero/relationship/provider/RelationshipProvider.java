/*
 * Exposes the new-friend requests to other modules. Reads and status changes go straight to
 * NewFriendDBModel. The two page openers start relationship activities by class name from the
 * caller's activity.
 */
package com.syvero.relationship.provider;

import android.app.Activity;
import android.content.Intent;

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
        // Reading marks nothing as read; only markRead does that.
        return new NewFriendDBModel().query(feedId, true);
    }

    /**
     * Marks the friend request of the card (to my card, or to me by the asker's mobile) answered.
     */
    public void setNewFriendStatus(String friendFeedId, String myFeedId, String mobile, String status) {
        new NewFriendDBModel().setStatus(friendFeedId, myFeedId, mobile, status);
    }

    /**
     * Opens the friend requests to the card (all my cards for an empty id).
     */
    public void openFriendNewPage(Activity activity, String feedId) {
        Intent intent = new Intent();
        // The activity is named by a string, so renaming or moving it only fails at run time, when
        // startActivity finds no match.
        intent.setClassName(activity, "com.syvero.relationship.view.FriendNewActivity");
        intent.putExtra("feedId", feedId);
        activity.startActivity(intent);
    }

    /**
     * Opens the add-friend page (search cards, invite friends).
     */
    public void openFriendAddPage(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.relationship.view.FriendAddActivity");
        activity.startActivity(intent);
    }
}
