/*
 * Mutable holder of one trend's interaction data, keyed by rssId. Counts, status and time are
 * boxed, so an absent value is null rather than 0, and readers must check before unboxing. The
 * comment and like lists are held as given.
 */
package com.syvero.content.bean;

import java.util.List;

/**
 * A trend's counts as a card sees them (likes, whether it liked, comments, last change) and, when
 * asked for, its comments and likes.
 */
public class PraiseBean {
    private String rssId;
    private Integer likeCount;
    /**
     * An Integer code rather than a boolean; this class gives it no meaning, so which value means
     * liked is up to the code that reads it.
     */
    private Integer likeStatus;
    private Integer commentCount;
    private Long lastUpdateTime;
    /**
     * Both lists stay null until set, and getters return the held list itself, so changes made
     * through it show here.
     */
    private List<CommentOutput> comments;
    private List<LikeOutput> likes;

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<CommentOutput> getComments() {
        return comments;
    }

    public void setComments(List<CommentOutput> comments) {
        this.comments = comments;
    }

    public List<LikeOutput> getLikes() {
        return likes;
    }

    public void setLikes(List<LikeOutput> likes) {
        this.likes = likes;
    }
}
