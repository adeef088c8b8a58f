/*
 * Serializable request in three parts. The inviting card is given by cardFeedId, cardName, the
 * long cardUserId and the string userId. The group is given by feedId. The invited cards are in
 * groupMemberList, each a TNPInviteMemberInputForm with its own feed id, name and numeric user id.
 * A single groupMemberFeedId string sits beside the list, and nothing here keeps it in step with
 * the list entries.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.List;

/**
 * Invitation of cards into a group (feedId) by my card (cardFeedId).
 */
public class TNPInviteGroupMemberInputForm implements Serializable {

    private String userId;
    private String cardFeedId;
    /**
     * A primitive long: unset reads as 0. It is held apart from the string userId.
     */
    private long cardUserId;
    private String cardName;
    private String feedId;
    private String groupMemberFeedId;
    /**
     * Stored as given. Null and empty lists are kept and passed on unchanged.
     */
    private List<TNPInviteMemberInputForm> groupMemberList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public long getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(long cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupMemberFeedId() {
        return groupMemberFeedId;
    }

    public void setGroupMemberFeedId(String groupMemberFeedId) {
        this.groupMemberFeedId = groupMemberFeedId;
    }

    public List<TNPInviteMemberInputForm> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(List<TNPInviteMemberInputForm> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }
}
