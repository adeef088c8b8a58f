/*
 * Holds one row of colleague_group_relation as plain fields with getters and setters.
 * ColleagueGroupRelationDao maps each field to a column of the same position, where status follows
 * the id directly, unlike in ColleagueGroup.
 */
package com.syvero.db.dao.entity;

/**
 * Which staff card of a colleague is in which group, seen from my staff card (feedId).
 */
public class ColleagueGroupRelation {
    /**
     * Row id; null until the DAO inserts the object or reads it back from a row.
     */
    private Long id;
    private String status;
    private Integer orderValue;
    /**
     * groupId, feedId and staffId are plain Strings; nothing in this class checks that they refer
     * to existing rows.
     */
    private String groupId;
    private String feedId;
    private String staffId;

    public ColleagueGroupRelation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
