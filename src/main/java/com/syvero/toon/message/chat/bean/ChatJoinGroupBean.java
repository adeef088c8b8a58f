/*
 * Serializable record for a card joining a group chat through its QR code: the group's id, the
 * joining card's feed id, its user's id, and the name and head image to show. It has the fields of
 * ChatCreateGroupMemberBean plus the group id. All fields are plain strings with no checks and
 * stay null until set.
 */
package com.syvero.toon.message.chat.bean;

/**
 * A card joining a group chat by its QR code.
 */
public class ChatJoinGroupBean implements java.io.Serializable {
    private String groupId;
    private String feedId;
    private String userId;
    private String name;
    private String headImage;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

}
