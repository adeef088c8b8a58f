/*
 * A request object for posting a comment. It carries the content id and text, the feed and group
 * feed, the ids of a comment and feed being replied to, a user id, and a list of pictures. Fields
 * are set one by one through setters and nothing is checked, so any field left unset stays null.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 发表评论的入参
 */
public class CommentAddInput {
    private String contentId;
    private String content;
    private String feedId;
    private String groupFeedId;
    private String toCommentId;
    private String toFeedId;
    private String userId;
    /**
     * Starts null and is never replaced with an empty list here, so readers must allow for null
     * when no pictures were set.
     */
    private List<Picture> pictureList;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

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

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * A non-static inner class, so code that creates one must hold a CommentAddInput, as in
     * input.new Picture().
     */
    public class Picture {
        private String url;
        /**
         * Width and height are strings, so callers must turn pixel sizes into text before setting
         * them.
         */
        private String width;
        private String height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
