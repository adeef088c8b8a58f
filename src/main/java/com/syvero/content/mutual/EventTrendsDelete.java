/*
 * Carries one deleted trend's key. Each constructor sets one key and deleteRss says which, so a
 * receiver reads getRssId when it is true and getTrendsId otherwise; the other key stays null.
 */
package com.syvero.content.mutual;

import java.io.Serializable;

/**
 * RxBus event: a trend was deleted, named by its rssId (deleteRss) or by its trendsId.
 */
public class EventTrendsDelete implements Serializable {

    private boolean deleteRss;
    private Long trendsId;
    private String rssId;

    /**
     * 按 rssId 删除
     */
    public EventTrendsDelete(String rssId) {
        this.rssId = rssId;
        this.deleteRss = true;
    }

    /**
     * 按 trendsId 删除
     */
    public EventTrendsDelete(Long trendsId) {
        this.trendsId = trendsId;
        this.deleteRss = false;
    }

    public boolean isDeleteRss() {
        return deleteRss;
    }

    public Long getTrendsId() {
        return trendsId;
    }

    public String getRssId() {
        return rssId;
    }
}
