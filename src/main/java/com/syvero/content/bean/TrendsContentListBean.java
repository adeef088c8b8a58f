/*
 * Single-field wrapper around a list of ToonTrends; the list starts null and is returned as held,
 * so callers check it before use.
 */
package com.syvero.content.bean;

import java.util.List;

/**
 * A page of a card's trends, newest first.
 */
public class TrendsContentListBean {
    private List<ToonTrends> trendsContentList;

    public List<ToonTrends> getTrendsContentList() {
        return trendsContentList;
    }

    public void setTrendsContentList(List<ToonTrends> trendsContentList) {
        this.trendsContentList = trendsContentList;
    }
}
