/*
 * Holds one page of trends: a pageIndex string, the list of ToonTrends, a hasMore flag, an
 * imageCountStatus and a trendsCount.
 */
package com.syvero.trends.bean;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class TrendsContentListBean {
    private String pageIndex;
    private int imageCountStatus;
    /**
     * hasMore is a boxed Integer that is null when absent. Comparing it with == against an int
     * unboxes it, which throws a NullPointerException on null.
     */
    private Integer hasMore;
    private List<ToonTrends> trendsContentList;
    /**
     * trendsCount and imageCountStatus are ints that read 0 when unset, and trendsCount is not
     * derived from the list size.
     */
    private int trendsCount;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getImageCountStatus() {
        return imageCountStatus;
    }

    public void setImageCountStatus(int imageCountStatus) {
        this.imageCountStatus = imageCountStatus;
    }

    public Integer getHasMore() {
        return hasMore;
    }

    public void setHasMore(Integer hasMore) {
        this.hasMore = hasMore;
    }

    public List<ToonTrends> getTrendsContentList() {
        return trendsContentList;
    }

    public void setTrendsContentList(List<ToonTrends> trendsContentList) {
        this.trendsContentList = trendsContentList;
    }

    public int getTrendsCount() {
        return trendsCount;
    }

    public void setTrendsCount(int trendsCount) {
        this.trendsCount = trendsCount;
    }
}
