/*
 * Holds the counts and like status of one content id after a like change. It has the same fields
 * and types as GetLikeCommentNumOutPut, but the two are separate classes, so moving data between
 * them needs copying.
 */
package com.syvero.forum.bean;

/**
 * 点赞或取消点赞后的计数
 */
public class PraiseBean {
    private String contentId;
    private Integer likeCount;
    private Integer likeStatus;
    private Integer commentCount;
    /**
     * A boxed Long, so null means not set, and unboxing a null value throws NullPointerException.
     */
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
}
