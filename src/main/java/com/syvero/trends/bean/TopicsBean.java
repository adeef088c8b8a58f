/*
 * Describes one topic with five string fields: subscribeStatus, title, listImg, topicId and
 * sumTotalCount.
 */
package com.syvero.trends.bean;

/**
 * Data of the trends and collections screens.
 */
public class TopicsBean {
    /**
     * subscribeStatus is text rather than a boolean, and this class defines no allowed values for
     * it.
     */
    private String subscribeStatus;
    private String title;
    private String listImg;
    private String topicId;
    /**
     * sumTotalCount is also kept as a string, so any arithmetic on it needs parsing first; for
     * example, Integer.parseInt("12") gives 12.
     */
    private String sumTotalCount;

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSumTotalCount() {
        return sumTotalCount;
    }

    public void setSumTotalCount(String sumTotalCount) {
        this.sumTotalCount = sumTotalCount;
    }
}
