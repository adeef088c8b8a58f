/*
 * Response holder in which likeStatus is kept as a string flag and likeCount as a primitive int.
 * An unset count therefore reads as 0 rather than null.
 */
package com.syvero.forum.bean;

/**
 * An answer of the content service: a trend's like count and whether the card likes it.
 */
public class TrendsLikeResult {

    private String likeStatus;

    private int likeCount;

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
