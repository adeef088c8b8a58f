/*
 * One comment: its id and text, the commenting feed, and the feed it answers. Each feed is kept
 * both as an id and as a TNPFeed. The ids and the feed objects are separate fields, and nothing
 * keeps them in step.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * Data of the trends and collections screens.
 */
public class CommentItemBean {
    private TNPFeed feed;
    /**
     * Set independently of toFeedId, so either can be null while the other is filled.
     */
    private TNPFeed toFeed;
    private String feedId;
    private String commentId;
    private String toFeedId;
    private String content;

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public TNPFeed getToFeed() {
        return toFeed;
    }

    public void setToFeed(TNPFeed toFeed) {
        this.toFeed = toFeed;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
