/*
 * Serializable request data for a new group chat: its name, the creator's card id and the chosen
 * members as ChatCreateGroupMemberBean items. The member list is stored and returned as given,
 * without a copy, and stays null until it is set.
 */
package com.syvero.toon.message.chat.bean;

import java.util.List;

/**
 * A group chat to create: name, creator card and members.
 */
public class ChatCreateGroupBean implements java.io.Serializable {
    private String groupName;
    private String createFeedId;
    private List<ChatCreateGroupMemberBean> members;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateFeedId() {
        return createFeedId;
    }

    public void setCreateFeedId(String createFeedId) {
        this.createFeedId = createFeedId;
    }

    public List<ChatCreateGroupMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<ChatCreateGroupMemberBean> members) {
        this.members = members;
    }

}
