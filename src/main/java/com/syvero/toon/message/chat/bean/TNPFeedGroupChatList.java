/*
 * Pairs a list of group chats with a version string taken from the same answer.
 */
package com.syvero.toon.message.chat.bean;

import com.solvotec.im.process.chat.TNPFeedGroupChat;
import java.util.List;

/**
 * Answer of the group chat list calls: the groups and the version to ask from next time.
 */
public class TNPFeedGroupChatList implements java.io.Serializable {
    /**
     * Null, not empty, until set; the list is stored by reference.
     */
    private List<TNPFeedGroupChat> groupChatList;
    /**
     * Kept as a String and not parsed here; it stays null until set.
     */
    private String version;

    public List<TNPFeedGroupChat> getGroupChatList() {
        return groupChatList;
    }

    public void setGroupChatList(List<TNPFeedGroupChat> groupChatList) {
        this.groupChatList = groupChatList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
