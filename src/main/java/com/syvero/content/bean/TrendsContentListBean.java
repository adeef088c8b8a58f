package com.syvero.content.bean;

/**
 * Data of the trends and collections screens.
 */
public class TrendsContentListBean {
    private String trendsContentList;

    public String getTrendsContentList() {
        return trendsContentList;
    }

    public void setTrendsContentList(String trendsContentList) {
        this.trendsContentList = trendsContentList;
    }
}
