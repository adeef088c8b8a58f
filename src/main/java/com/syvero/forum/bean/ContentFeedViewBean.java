/*
 * Extends ContentBean with a feed id, a group feed id, an identity, an essence flag, a creation
 * time and two TNPFeed objects. It adds no parcel code and relies on ContentBean's CREATOR. So
 * only the base fields pass through a Parcel, and the result comes back as a plain ContentBean.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 详情页中的作者名片块（type 5002）
 */
public class ContentFeedViewBean extends ContentBean {
    private String feedId;
    private String groupFeedId;
    private String identity;
    /**
     * Kept as a string, not a boolean.
     */
    private String isEssential;
    /**
     * A boxed Long, so an unset time is null rather than 0.
     */
    private Long createTime;
    private TNPFeed feed;
    private TNPFeed groupFeed;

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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIsEssential() {
        return isEssential;
    }

    public void setIsEssential(String isEssential) {
        this.isEssential = isEssential;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public TNPFeed getGroupFeed() {
        return groupFeed;
    }

    public void setGroupFeed(TNPFeed groupFeed) {
        this.groupFeed = groupFeed;
    }
}
