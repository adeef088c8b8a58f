/*
 * Request whose rssId, trendsId and feedId are fixed by the constructor and have no setters; only
 * fromType can be set later.
 */
package com.syvero.trends.bean;

/**
 * 删除自己分享的内容
 */
public class DeleteShareContentInput {

    private String rssId;
    private String trendsId;
    private String feedId;
    private String fromType;

    public DeleteShareContentInput(String rssId, String trendsId, String feedId) {
        this.rssId = rssId;
        this.trendsId = trendsId;
        this.feedId = feedId;
    }

    public String getRssId() {
        return rssId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getFromType() {
        return fromType;
    }

    /**
     * Optional; fromType stays null unless this is called.
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
