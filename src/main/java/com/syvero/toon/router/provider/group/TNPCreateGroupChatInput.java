/*
 * Serializable request bean with four parts: the creator's card (creatorFeedId, creatorTitle,
 * creatorAvatarId), the chat's name, a second card given by feedId, title and userId, and
 * memberList. Each memberList entry is a TNPJoinInput with its own card, user, name and avatar.
 * Every id here is a string, userId included, unlike the long user ids of the join and invite
 * forms.
 */
package com.syvero.toon.router.provider.group;

import java.util.List;

/**
 * Input of /user/createGroupChat: the creator card and the first members.
 */
public class TNPCreateGroupChatInput implements java.io.Serializable {
    private String creatorFeedId;
    private String creatorTitle;
    private String creatorAvatarId;
    private String groupChatName;
    private String feedId;
    private String title;
    private String userId;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show up here,
     * and a null list stays null.
     */
    private List<TNPJoinInput> memberList;

    public String getCreatorFeedId() {
        return creatorFeedId;
    }

    public void setCreatorFeedId(String creatorFeedId) {
        this.creatorFeedId = creatorFeedId;
    }

    public String getCreatorTitle() {
        return creatorTitle;
    }

    public void setCreatorTitle(String creatorTitle) {
        this.creatorTitle = creatorTitle;
    }

    public String getCreatorAvatarId() {
        return creatorAvatarId;
    }

    public void setCreatorAvatarId(String creatorAvatarId) {
        this.creatorAvatarId = creatorAvatarId;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<TNPJoinInput> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<TNPJoinInput> memberList) {
        this.memberList = memberList;
    }

}
