package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class TrendsLikeResult {
    private int likeStatus;
    private String likeCount;

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
