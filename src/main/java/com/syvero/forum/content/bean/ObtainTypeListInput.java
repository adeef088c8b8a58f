/*
 * Request holder with feedId and groupFeedId, the same pair that the add and delete requests
 * carry. Both are strings that default to null.
 */
package com.syvero.forum.content.bean;

/**
 * 话题类型列表的入参
 */
public class ObtainTypeListInput {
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
