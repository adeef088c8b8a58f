/*
 * Request holder that names the group (feedId, groupName), one card and user (cardFeedId, userId),
 * the card being updated (updateCardFeedId, updateUserId, updateCardName) and the new
 * permissionType. The three numeric fields are boxed Longs. They stay null until set, and
 * auto-unboxing an unset one throws NullPointerException.
 */
package com.syvero.forum.bean;

/**
 * Input of setting a member's permission in a forum: "2" makes it a manager, "3" a member again.
 */
public class TNPSetManagerInputForm {

    private String feedId;
    private String groupName;
    private String cardFeedId;
    private Long userId;
    private String updateCardFeedId;
    private Long updateUserId;
    private String updateCardName;
    /**
     * This is a Long, so a role code is passed as a number, for example Long.valueOf(2). A string
     * "2" will not compile here.
     */
    private Long permissionType;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUpdateCardFeedId() {
        return updateCardFeedId;
    }

    public void setUpdateCardFeedId(String updateCardFeedId) {
        this.updateCardFeedId = updateCardFeedId;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateCardName() {
        return updateCardName;
    }

    public void setUpdateCardName(String updateCardName) {
        this.updateCardName = updateCardName;
    }

    public Long getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(Long permissionType) {
        this.permissionType = permissionType;
    }
}
