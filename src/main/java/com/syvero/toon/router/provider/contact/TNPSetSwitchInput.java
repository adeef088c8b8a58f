/*
 * Carries an int bizType, a feedId, a passiveFeedId and passiveUserId, and a friendRemarkName.
 * Each accessor stores or returns its field unchanged, so an unset String reads as null.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;

public class TNPSetSwitchInput implements Serializable {

    /**
     * An int, so an unset bizType reads as 0, the same as an explicit 0.
     */
    private int bizType;
    private String feedId;
    private String passiveFeedId;
    private String passiveUserId;
    private String friendRemarkName;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getPassiveFeedId() {
        return passiveFeedId;
    }

    public void setPassiveFeedId(String passiveFeedId) {
        this.passiveFeedId = passiveFeedId;
    }

    public String getPassiveUserId() {
        return passiveUserId;
    }

    public void setPassiveUserId(String passiveUserId) {
        this.passiveUserId = passiveUserId;
    }

    public String getFriendRemarkName() {
        return friendRemarkName;
    }

    public void setFriendRemarkName(String friendRemarkName) {
        this.friendRemarkName = friendRemarkName;
    }
}
