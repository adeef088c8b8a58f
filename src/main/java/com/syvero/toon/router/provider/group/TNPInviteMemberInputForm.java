/*
 * One entry of TNPInviteGroupMemberInputForm's list: the invited card's feed id and name, with its
 * user id as a primitive long.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

/**
 * One card invited into a group.
 */
public class TNPInviteMemberInputForm implements Serializable {

    private String groupMemberFeedId;
    private String groupMemberName;
    /**
     * Unset reads as 0 rather than null, so a missing user id cannot be told apart from a real 0.
     */
    private long groupMemberUserId;

    public String getGroupMemberFeedId() {
        return groupMemberFeedId;
    }

    public void setGroupMemberFeedId(String groupMemberFeedId) {
        this.groupMemberFeedId = groupMemberFeedId;
    }

    public String getGroupMemberName() {
        return groupMemberName;
    }

    public void setGroupMemberName(String groupMemberName) {
        this.groupMemberName = groupMemberName;
    }

    public long getGroupMemberUserId() {
        return groupMemberUserId;
    }

    public void setGroupMemberUserId(long groupMemberUserId) {
        this.groupMemberUserId = groupMemberUserId;
    }
}
