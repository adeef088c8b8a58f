/*
 * A request object for fetching comments on one content. It holds id bounds, paging values, a line
 * and a time, all as strings that start null. Nothing here is checked or derived.
 */
package com.syvero.forum.bean;

/**
 * A request of the content service.
 */
public class CommentInput {
    private String endId;
    private String startId;
    private String contentId;
    /**
     * pageBegin, fetchNum and currentTime are strings like the ids, so numeric values must be
     * turned into text before they are set.
     */
    private String pageBegin;
    private String fetchNum;
    private String rssId;
    private String line;
    private String currentTime;

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPageBegin() {
        return pageBegin;
    }

    public void setPageBegin(String pageBegin) {
        this.pageBegin = pageBegin;
    }

    public String getFetchNum() {
        return fetchNum;
    }

    public void setFetchNum(String fetchNum) {
        this.fetchNum = fetchNum;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
