/*
 * One row's data for a trends list: a trend, a card and a list of cards, all nullable and
 * independent. Nothing here says which are set for a given row, so readers test each for null;
 * FrameTrendsAdapter binds these through its holder.
 */
package com.syvero.content.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageListItem {
    private ToonTrends trends;
    private TNPFeed feed;
    /**
     * The cards a recommendation row offers ("people you may know").
     */
    private List<TNPFeed> list;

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

    public List<TNPFeed> getList() {
        return list;
    }

    public void setList(List<TNPFeed> list) {
        this.list = list;
    }
}
