/*
 * Describes a list request by startId, endId, line, feedId and pageIndex, all strings that are
 * stored untouched.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class TrendsContentListInput {
    private String startId;
    private String endId;
    private String line;
    private String feedId;
    /**
     * pageIndex is text of the same type as the pageIndex string in TrendsContentListBean, so a
     * returned value can be copied straight into the next request.
     */
    private String pageIndex;

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
