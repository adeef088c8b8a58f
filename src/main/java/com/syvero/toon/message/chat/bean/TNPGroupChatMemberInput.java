/*
 * Bundles a member change on one group chat: the group id and name, the asking card, user and
 * title, an invite source, a version, and either one member or a list of them. It has no
 * constructor logic or checks, so each field is null until a caller sets it and any combination
 * can be sent.
 */
package com.syvero.toon.message.chat.bean;

import com.syvero.toon.router.provider.group.TNPJoinInput;
import java.util.List;

/**
 * Input of the member calls (add, remove, transfer owner): the group, who asks and the members.
 */
public class TNPGroupChatMemberInput implements java.io.Serializable {
    private String groupChatId;
    private String groupChatName;
    private String feedId;
    private String userId;
    private String title;
    /**
     * A single String, separate from feedId; nothing here links the two.
     */
    private String invitSource;
    /**
     * Text, like the other version fields on the input beans, and not parsed here.
     */
    private String version;
    /**
     * member and memberList are not kept in step: filling one leaves the other null, and nothing
     * here checks that at least one is set.
     */
    private TNPJoinInput member;
    /**
     * Stored by reference; the list is not copied.
     */
    private List<TNPJoinInput> memberList;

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

    public String getInvitSource() {
        return invitSource;
    }

    public void setInvitSource(String invitSource) {
        this.invitSource = invitSource;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

}
