/*
 * Request holder with two feed identifiers and classifyIds, an array of ids held as strings rather
 * than longs. The setter stores the array by reference, so changes made to it after setting are
 * seen here.
 */
package com.syvero.forum.content.bean;

/**
 * 话题类型排序的入参
 */
public class UpdateTypeListInput {
    private String feedId;
    private String groupFeedId;
    private String[] classifyIds;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String[] getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(String[] classifyIds) {
        this.classifyIds = classifyIds;
    }
}
