/*
 * Carries a forum post-list request as strings: two feed ids, a startId/endId range, a line count
 * and a classify id.
 */
package com.syvero.forum.bean;

/**
 * 小组帖子列表的入参
 */
public class GroupContentListInput {
    private String feedId;
    private String groupFeedId;
    /**
     * Nothing here orders startId before endId or parses line; a line of "20" is passed on as
     * text.
     */
    private String startId;
    private String endId;
    private String line;
    private String classifyId;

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

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
