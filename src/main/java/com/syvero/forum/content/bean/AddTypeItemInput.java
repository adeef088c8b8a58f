/*
 * Request holder for adding one topic type, with two feed identifiers and classifyName, all
 * strings that default to null. The setter stores the name exactly as given, with no trimming or
 * length check.
 */
package com.syvero.forum.content.bean;

/**
 * 添加话题类型的入参
 */
public class AddTypeItemInput {
    private String feedId;
    private String groupFeedId;
    private String classifyName;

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

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
