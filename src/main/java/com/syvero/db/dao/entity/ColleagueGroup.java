/*
 * Holds one row of the colleague_group table as plain fields with getters and setters.
 * ColleagueGroupDao copies each field to and from a column of the same position, so any field
 * added here needs a matching column, bind index and cursor offset there.
 */
package com.syvero.db.dao.entity;

/**
 * A group of colleagues inside a company (status "1" kept).
 */
public class ColleagueGroup {
    /**
     * Database row id. It stays null until ColleagueGroupDao inserts the object and writes back
     * the new row id, or reads it from a row.
     */
    private Long id;
    private String comId;
    private String groupName;
    private Integer orderValue;
    private String status;
    /**
     * A String id kept apart from the numeric row id; ColleagueGroupRelation carries a groupId
     * field of the same type.
     */
    private String groupId;

    public ColleagueGroup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
