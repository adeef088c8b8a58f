/*
 * Carries a like request: a content id, a forum feed id, an rssId and a list of feed ids.
 */
package com.syvero.forum.bean;

/**
 * A request of the content service.
 */
public class PraiseInput {
    private String contentId;
    private String groupFeedId;

    /**
     * A List despite its singular name, unlike the String feedId of the other inputs here. The
     * setter keeps the caller's list object, so later changes to that list show in this request.
     */
    private java.util.List<String> feedId;
    private String rssId;

    public java.util.List<String> getFeedId() {
        return feedId;
    }

    public void setFeedId(java.util.List<String> feedId) {
        this.feedId = feedId;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }
}
