/*
 * Mutable request for adding a comment: the content, rss and feed ids it belongs to, its text and
 * a type string, two reply-target ids and an optional picture list. Every field starts null and no
 * setter validates, so whoever sends the request decides which fields must be filled.
 */
package com.syvero.trends.bean.input;

import com.syvero.trends.bean.PictureOutPut;

import java.util.List;

/**
 * A request of the content service.
 */
public class AddCommentInput {
    private String contentId;
    private String rssId;
    private String feedId;
    private String content;
    private String type;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The two to-ids are independent fields; nothing here requires that both be set together.
     */
    private String toFeedId;
    private String toCommentId;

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

    /**
     * The setter stores the caller's list itself, so later changes to that list show through this
     * request.
     */
    private List<PictureOutPut> pictureList;

    public List<PictureOutPut> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureOutPut> pictureList) {
        this.pictureList = pictureList;
    }
}
