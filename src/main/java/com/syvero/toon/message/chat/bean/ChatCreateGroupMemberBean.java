/*
 * Serializable record of one member of a new group chat: the card's feed id, the owning user's id,
 * and the name and head image shown for it. Every field is a plain string with a getter and a
 * setter and no checks; fields never set stay null.
 */
package com.syvero.toon.message.chat.bean;

/**
 * A card chosen for a new group chat.
 */
public class ChatCreateGroupMemberBean implements java.io.Serializable {
    private String feedId;
    private String userId;
    private String name;
    private String headImage;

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
