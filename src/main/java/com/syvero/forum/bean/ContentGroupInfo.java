/*
 * Holds four independent strings, a forum id, a feed id, an identity and a group name, each read
 * and written through its own plain getter and setter with no checks. Every field is null until it
 * is set.
 */
package com.syvero.forum.bean;

public class ContentGroupInfo {
    private String forumId;
    private String feedId;

    private String identity;
    private String groupName;

    public String getForumId() {
        return forumId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
