/*
 * Holds a user id and forum ids as one string, both null until set. The string is not split here.
 */
package com.syvero.search.bean;

public class MyForumResponse {
    private String forumIds;

    public String getForumIds() {
        return forumIds;
    }

    public void setForumIds(String forumIds) {
        this.forumIds = forumIds;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
