/*
 * Holds one string, groupMemberFeedId, behind a plain getter and setter, with no parsing or
 * splitting.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

/**
 * The group service's answer to an invitation: the members it added.
 */
public class TNPGroupMemberInviteOutput implements Serializable {

    private String groupMemberFeedId;

    public String getGroupMemberFeedId() {
        return groupMemberFeedId;
    }

    public void setGroupMemberFeedId(String groupMemberFeedId) {
        this.groupMemberFeedId = groupMemberFeedId;
    }
}
