package com.syvero.content.bean.input;

/**
 * A request of the content service.
 */
public class CommentDeleteInput {

    private String feedId;
    private String commentId;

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
}
