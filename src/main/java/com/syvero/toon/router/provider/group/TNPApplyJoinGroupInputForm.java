/*
 * Request body for a card asking to join a group. feedId names the group, and the card fields name
 * the applying card and its user. applyContent, enrollType and groupMemberTag are carried as
 * given. It is a plain serializable bean with no checks, so every field the receiving side needs
 * must be set before it is sent.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

public class TNPApplyJoinGroupInputForm implements Serializable {

    private String feedId;
    private String cardFeedId;
    private String cardName;
    /**
     * A primitive long, so an unset value reads as 0 rather than null and cannot be told apart
     * from a real 0.
     */
    private long cardUserId;
    private String applyContent;
    private String enrollType;
    private String groupMemberTag;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public long getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(long cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public String getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }

    public String getGroupMemberTag() {
        return groupMemberTag;
    }

    public void setGroupMemberTag(String groupMemberTag) {
        this.groupMemberTag = groupMemberTag;
    }
}
