/*
 * Carries a friend request: a feedId and title on one side, friendFeedId, friendTitle and
 * friendUserId on the other, an addComment, a fromWhere code and an ifInitiative value. Fields
 * pass through unchanged, except that friendUserId also has an int setter that converts the number
 * to text.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;

public class TNPAddFriendInput implements Serializable {

    private String feedId;
    private String title;
    private String friendFeedId;
    private String friendTitle;
    private String friendUserId;
    private String addComment;
    /**
     * fromWhere and ifInitiative are int, so an unset value reads as 0.
     */
    private int fromWhere;
    private int ifInitiative;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFriendFeedId() {
        return friendFeedId;
    }

    public void setFriendFeedId(String friendFeedId) {
        this.friendFeedId = friendFeedId;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    /**
     * Overload for numeric ids: String.valueOf turns 1024 into "1024" and -5 into "-5". A null
     * argument resolves to the String setter, because null cannot be an int.
     */
    public void setFriendUserId(int friendUserId) {
        this.friendUserId = String.valueOf(friendUserId);
    }

    public String getAddComment() {
        return addComment;
    }

    public void setAddComment(String addComment) {
        this.addComment = addComment;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getIfInitiative() {
        return ifInitiative;
    }

    public void setIfInitiative(int ifInitiative) {
        this.ifInitiative = ifInitiative;
    }
}
