/*
 * Holds one row of group_chat_member_relation, pairing a groupChatId with a feedId together with a
 * status, a timestamp and reserved text; GroupChatMemberRelationDao reads and writes every field
 * through these accessors.
 */
package com.syvero.db.dao.entity;

/**
 * A card in a group chat.
 */
public class GroupChatMemberRelation {
    /**
     * Null until the row is inserted; the DAO then sets it to the rowId SQLite assigned.
     */
    private Long relationId;
    private String groupChatId;
    private String feedId;
    /**
     * status and timestamp are primitives, so they start at 0 and are always written to the table.
     */
    private int status;
    private long timestamp;
    private String reserved;

    public GroupChatMemberRelation() {
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

}
