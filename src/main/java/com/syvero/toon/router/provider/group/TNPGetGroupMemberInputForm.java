/*
 * Paged query for a group's members. feedId picks the group, pageStart and pageSize pick the page,
 * and version and status are passed through unchanged.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

public class TNPGetGroupMemberInputForm implements Serializable {

    private String feedId;
    /**
     * Every value besides feedId is kept as a string, the page values included. Callers turn
     * numbers into text before setting them, and nothing here parses or checks them.
     */
    private String version;
    private String pageStart;
    private String pageSize;
    private String status;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPageStart() {
        return pageStart;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
