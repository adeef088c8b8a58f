/*
 * Pairs a feedId with an rssId as two strings, both null until set; the class only stores and
 * returns them.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class PraiseInput {
    private String feedId;
    private String rssId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }
}
