/*
 * A request object for a status change on one content. It holds the content id, the feed id, an
 * optional group feed id and the new status as a string.
 */
package com.syvero.forum.bean;

/**
 * 置顶、加精、收藏、签到的入参
 */
public class ContentStatusInput {
    private String contentId;
    private String feedId;
    private String groupFeedId;
    private String status;

    public ContentStatusInput() {
    }

    /**
     * Leaves groupFeedId null. Set it with setGroupFeedId when the request needs a group.
     */
    public ContentStatusInput(String contentId, String feedId, String status) {
        this.contentId = contentId;
        this.feedId = feedId;
        this.status = status;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
