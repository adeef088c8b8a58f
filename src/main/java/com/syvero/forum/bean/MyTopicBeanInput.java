/*
 * Carries a paged post-list request as four strings with no checks.
 */
package com.syvero.forum.bean;

/**
 * 我的帖子（名片 feedId 在小组 groupFeedId 发的）或小组的精华帖的一页：endId 之后的 line 条
 */
public class MyTopicBeanInput {
    private String feedId;
    private String groupFeedId;
    /**
     * endId and line are not parsed or validated here; a line of "10" stays the string "10".
     */
    private String endId;
    private String line;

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
