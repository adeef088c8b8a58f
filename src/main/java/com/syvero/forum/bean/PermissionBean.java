/*
 * Holds a card's feedId, a permission string and the card's TNPFeed.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 当前用户在小组内的名片和权限（"-1" 游客）
 */
public class PermissionBean {
    private String feedId;
    /**
     * Kept as text and compared as text. feedId and feed are set separately and need not agree.
     */
    private String permission;
    private TNPFeed feed;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }
}
