/*
 * A request object naming the comment to delete, the feed it belongs to and the kind of deletion.
 * All three are strings that start null and go unchecked.
 */
package com.syvero.forum.bean;

/**
 * A request of the content service.
 */
public class CommentDeleteInput {
    private String delCommentType;
    private String commentId;
    private String feedId;

    public String getDelCommentType() {
        return delCommentType;
    }

    public void setDelCommentType(String delCommentType) {
        this.delCommentType = delCommentType;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
