/*
 * Holds one row of group_chat_member as plain fields that GroupChatMemberDao binds and reads
 * through these accessors; feedId is the table's primary key and must be set before an insert.
 */
package com.syvero.db.dao.entity;

/**
 * A member card of group chats.
 */
public class GroupChatMember {
    private String feedId;
    private String avatarId;
    private String remark;

    public GroupChatMember() {
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
