/*
 * One card's entry in a group: the group's and the card's feed ids, the card's permission type and
 * member tag, and when the entry was created.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

public class TNPGroupCardOutput implements Serializable {

    private String groupFeedId;
    private String cardFeedId;
    private String permissionType;
    private String groupMemberTag;
    /**
     * Kept as a string in whatever form it arrives. Nothing here parses it into a time.
     */
    private String createTime;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public String getGroupMemberTag() {
        return groupMemberTag;
    }

    public void setGroupMemberTag(String groupMemberTag) {
        this.groupMemberTag = groupMemberTag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
