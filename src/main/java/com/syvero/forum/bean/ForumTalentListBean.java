/*
 * Holds one card's feedId, name and userid as strings.
 */
package com.syvero.forum.bean;

/**
 * A card on a forum's talent list (达人榜), as asked to be a friend.
 */
public class ForumTalentListBean {

    private String feedId;
    private String name;
    /**
     * The field and accessors are spelled userid, so the bean property name is userid, not userId.
     */
    private String userid;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
