/*
 * A request object holding the content id to delete and its feed id. Both are strings that start
 * null and are not checked.
 */
package com.syvero.forum.bean;

/**
 * 删除帖子的入参
 */
public class ContentDeleteInput {
    private String contentId;
    private String feedId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
