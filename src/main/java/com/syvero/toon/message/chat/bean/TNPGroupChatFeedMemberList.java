/*
 * Pairs the member list of one group chat answer with its version.
 */
package com.syvero.toon.message.chat.bean;

import java.util.List;

/**
 * Answer of /user/obtainGroupChatMembersByGroupChatId: members (status "1" in, "0" left) and version.
 */
public class TNPGroupChatFeedMemberList implements java.io.Serializable {
    /**
     * Null until set and stored by reference, not copied.
     */
    private List<TNPFeedGroupChatMember> memberList;
    /**
     * A String here though each member's version is a long; this class converts neither.
     */
    private String version;

    public List<TNPFeedGroupChatMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<TNPFeedGroupChatMember> memberList) {
        this.memberList = memberList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
