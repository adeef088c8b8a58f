/*
 * Holds the like count, comment count, like status and last update time of one content id.
 */
package com.syvero.forum.bean;

/**
 * 一条帖子的点赞数、评论数
 */
public class GetLikeCommentNumOutPut {
    private String contentId;
    /**
     * All the numbers are boxed, so a missing value is null rather than 0, and unboxing one into
     * an int or long throws NullPointerException.
     */
    private Integer likeCount;
    private Integer commentCount;
    /**
     * An Integer here but a String in DetailContentOutput. Passing a null status to
     * DetailContentOutput.setLikeStatus(int) fails when it is unboxed.
     */
    private Integer likeStatus;
    private Long lastUpdateTime;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
