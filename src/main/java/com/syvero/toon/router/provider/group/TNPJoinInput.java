/*
 * One entry of TNPCreateGroupChatInput's memberList. All four values are strings, userId included,
 * matching that input's string ids rather than the long user ids of the invite forms.
 */
package com.syvero.toon.router.provider.group;

/**
 * A card joining a group chat: the card, its user, name and avatar.
 */
public class TNPJoinInput implements java.io.Serializable {
    private String feedId;
    private String userId;
    private String title;
    private String avatarId;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

}
