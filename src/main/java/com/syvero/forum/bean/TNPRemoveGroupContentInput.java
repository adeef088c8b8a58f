/*
 * Request holder that identifies the post to remove by contentId, alongside two feed identifiers,
 * feedId and groupFeedId. All three are strings that default to null, and nothing here checks that
 * they are set.
 */
package com.syvero.forum.bean;

/**
 * 删除小组帖子的入参
 */
public class TNPRemoveGroupContentInput {
    private String contentId;
    private String feedId;
    private String groupFeedId;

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

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }
}
