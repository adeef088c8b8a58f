package com.syvero.collections.bean.trendsBean;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageListItem {
    private String feed;
    private String trends;

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getTrends() {
        return trends;
    }

    public void setTrends(String trends) {
        this.trends = trends;
    }
}
