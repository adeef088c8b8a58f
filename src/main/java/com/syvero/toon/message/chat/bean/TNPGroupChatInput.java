/*
 * Gathers every field any single-group chat call might use into one input object; each caller
 * fills only the fields its call reads and the rest stay null. It holds three separate sets: the
 * asker (feedId, userId, title), the creator (creatorFeedId, creatorTitle, creatorAvatarId), and
 * the members, given as one member, a memberList of join inputs, or a list of plain strings. No
 * field is checked or defaulted here.
 */
package com.syvero.toon.message.chat.bean;

import com.syvero.toon.router.provider.group.TNPJoinInput;
import java.util.List;

/**
 * Input of the group chat calls that name one group: who asks (card, user, name), the group, and
 * what changes (name, do-not-disturb, members); version asks only for what changed since then.
 */
public class TNPGroupChatInput implements java.io.Serializable {
    private String groupChatId;
    private String groupChatName;
    private String feedId;
    private String userId;
    private String title;
    /**
     * Text, not a boolean; this class defines no allowed values.
     */
    private String disturbStatus;
    /**
     * Null when unset; this class does not parse it or tell null apart from an empty string.
     */
    private String version;
    /**
     * The creator fields are separate from feedId and title, so asker and creator can differ;
     * nothing here copies one set into the other.
     */
    private String creatorFeedId;
    private String creatorTitle;
    private String creatorAvatarId;
    /**
     * member, memberList and list are independent: setting one neither clears nor fills the
     * others, and nothing here checks which one is filled.
     */
    private TNPJoinInput member;
    private List<TNPJoinInput> memberList;
    /**
     * Plain strings, unlike memberList, which holds TNPJoinInput objects; both lists are stored by
     * reference, not copied.
     */
    private List<String> list;

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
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

    public String getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(String disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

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

    public TNPJoinInput getMember() {
        return member;
    }

    public void setMember(TNPJoinInput member) {
        this.member = member;
    }

    public List<TNPJoinInput> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<TNPJoinInput> memberList) {
        this.memberList = memberList;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

}
