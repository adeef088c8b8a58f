/*
 * Holds a title and a feedId as a pair of strings, both null until their setters run; no other
 * logic is attached.
 */
package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class LikeOutput {
    private String title;
    private String feedId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
