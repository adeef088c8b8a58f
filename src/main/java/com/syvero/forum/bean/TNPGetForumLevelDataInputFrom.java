/*
 * Request holder carrying forumId and userId as strings. Both default to null and are stored and
 * returned unchanged.
 */
package com.syvero.forum.bean;

/**
 * 等级记录查询的入参
 */
public class TNPGetForumLevelDataInputFrom {
    private String forumId;
    private String userId;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
