/*
 * Holds two separate lists of TopicsBean, recommendList and topicList. Nothing links them, so one
 * topic may appear in both, and either list is null when absent.
 */
package com.syvero.trends.bean;

import java.util.List;

/**
 * The topics a card can subscribe to: the recommended ones and all of them, each with the card's
 * subscribe status.
 */
public class TopicSubscriptionListOutput {
    private List<TopicsBean> recommendList;
    private List<TopicsBean> topicList;

    public List<TopicsBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<TopicsBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<TopicsBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicsBean> topicList) {
        this.topicList = topicList;
    }
}
