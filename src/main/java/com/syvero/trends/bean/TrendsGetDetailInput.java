/*
 * Identifies one item by contentId, rssId and feedId strings. The three are independent, and any
 * may be left null because nothing here requires them.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class TrendsGetDetailInput {
    private String contentId;
    private String rssId;
    private String feedId;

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

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
