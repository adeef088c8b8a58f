package com.syvero.content.bean;

import java.util.List;

/**
 * An answer of the content service.
 */
public class CommentOutput {
    private String feedTitle;
    private String toFeedTitle;
    private String feedId;
    private String toFeedId;
    private List<String> pictureList;
    private String content;
    private String toCommentId;
    private String commentId;

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public String getToFeedTitle() {
        return toFeedTitle;
    }

    public void setToFeedTitle(String toFeedTitle) {
        this.toFeedTitle = toFeedTitle;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
