/*
 * Carries an rssId plus startId, endId and line strings. All four are kept as text, and none is
 * parsed or checked here.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class ReadReceiptInput {
    private String rssId;
    private String startId;
    private String endId;
    /**
     * line is stored as free text, and this class defines no allowed values for it.
     */
    private String line;

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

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
}
