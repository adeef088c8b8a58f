/*
 * Returns a syncToken and an rssId as strings, alongside a trendsId and a createTime as boxed
 * Longs, each null when the answer omits it.
 */
package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class TrendsAddContentResult {
    private String syncToken;
    private String rssId;
    /**
     * trendsId is a Long here, but TrendsShareContentInput takes trendsId as a String, so passing
     * it on needs a conversion; for example, String.valueOf(12L) gives "12".
     */
    private Long trendsId;
    private Long createTime;

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public Long getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(Long trendsId) {
        this.trendsId = trendsId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
