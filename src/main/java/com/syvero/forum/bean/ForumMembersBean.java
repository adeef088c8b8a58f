/*
 * Holds two feed ids, a permission type and a group name as unchecked strings. permissionType is
 * text that nothing here compares, so callers handle its values.
 */
package com.syvero.forum.bean;

/**
 * The forum whose members are shown and the card that looks at them.
 */
public class ForumMembersBean {

    private String visitFeedId;
    private String beVisitedFeedId;
    private String permissionType;
    private String groupName;

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public void setVisitFeedId(String visitFeedId) {
        this.visitFeedId = visitFeedId;
    }

    public String getBeVisitedFeedId() {
        return beVisitedFeedId;
    }

    public void setBeVisitedFeedId(String beVisitedFeedId) {
        this.beVisitedFeedId = beVisitedFeedId;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
