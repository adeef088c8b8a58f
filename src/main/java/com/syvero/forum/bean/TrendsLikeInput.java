/*
 * Request holder with a group feed id, a user id, a list of feed ids, a content id and an rss id.
 * feedId is the only list-valued field, so several feed ids can go in one request. The setter
 * stores the list by reference, so later changes to the caller's list show up here.
 */
package com.syvero.forum.bean;

/**
 * A request of the content service.
 */
public class TrendsLikeInput {
    private String groupFeedId;
    private String userId;

    private java.util.List<String> feedId;
    private String contentId;
    private String rssId;

    public java.util.List<String> getFeedId() {
        return feedId;
    }

    public void setFeedId(java.util.List<String> feedId) {
        this.feedId = feedId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
