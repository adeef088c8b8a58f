/*
 * Request holder with two string identifiers, feedId and groupFeedId. Both start null and are
 * stored and returned unchanged, with no checks or defaults.
 */
package com.syvero.forum.bean;

/**
 * 签到、置顶列表的入参
 */
public class SignInInput {
    private String feedId;
    private String groupFeedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }
}
