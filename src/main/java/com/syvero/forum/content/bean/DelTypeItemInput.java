/*
 * Request holder that names the type by a primitive long classifyId next to two string feed
 * identifiers. An unset classifyId reads as 0 rather than null.
 */
package com.syvero.forum.content.bean;

/**
 * 删除话题类型的入参
 */
public class DelTypeItemInput {
    private String feedId;
    private String groupFeedId;
    private long classifyId;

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

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }
}
