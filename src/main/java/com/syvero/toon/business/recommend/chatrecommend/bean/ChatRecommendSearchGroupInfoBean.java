/*
 * Holds one group-chat match and orders matches by the int order field through compareTo, so
 * sorting a list of them puts lower order first. order is set separately from type, and nothing
 * here keeps the two in step.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import java.io.Serializable;

/**
 * 群聊全文搜索的一条命中：群 id（argId）、命中的字段、命中处（type）；order 由 type 而来，用来排序。
 */
public class ChatRecommendSearchGroupInfoBean implements Serializable, Comparable<ChatRecommendSearchGroupInfoBean> {
    private String argId;
    private String body1;
    private String body2;
    private String feedId;
    private String type;
    /**
     * Defaults to 0 when never set, so such beans sort among the lowest-ordered.
     */
    private int order;

    public String getArgId() {
        return argId;
    }

    public void setArgId(String argId) {
        this.argId = argId;
    }

    public String getBody1() {
        return body1;
    }

    public void setBody1(String body1) {
        this.body1 = body1;
    }

    public String getBody2() {
        return body2;
    }

    public void setBody2(String body2) {
        this.body2 = body2;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * order 小的在前
     */
    @Override
    public int compareTo(ChatRecommendSearchGroupInfoBean another) {
        // Uses comparisons rather than subtraction, so large or negative values cannot overflow.
        // Equal orders return 0, and a stable sort such as Collections.sort keeps them in their
        // original order. Example: orders 2, 0, 1 sort to 0, 1, 2.
        return order < another.order ? -1 : (order == another.order ? 0 : 1);
    }
}
