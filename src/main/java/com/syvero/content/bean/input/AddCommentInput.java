package com.syvero.content.bean.input;

/**
 * A request of the content service.
 */
public class AddCommentInput {
    private String content;
    private String feedId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    private String rssId;
    private String toFeedId;
    private String toCommentId;

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }
}
