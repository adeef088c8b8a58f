/*
 * Row model that bundles three parts, each set on its own: the ToonTrends post, the author's
 * TNPFeed card and feedLevel as a string. Nothing links them, so a row can be partly filled, and
 * readers should expect null in any field.
 */
package com.syvero.forum.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 帖子列表的一项：帖子、作者名片及其在小组内的等级
 */
public class TrendsHomePageListItem {
    private ToonTrends trends;
    private TNPFeed feed;
    private String feedLevel;

    public ToonTrends getTrends() {
        return trends;
    }

    public void setTrends(ToonTrends trends) {
        this.trends = trends;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public String getFeedLevel() {
        return feedLevel;
    }

    public void setFeedLevel(String feedLevel) {
        this.feedLevel = feedLevel;
    }
}
