/*
 * Request holder with a single feedId string, which is null until set and returned unchanged.
 */
package com.syvero.forum.bean;

/**
 * 公告查询的入参
 */
public class TNPGetGroupAfficheInputForm {
    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
