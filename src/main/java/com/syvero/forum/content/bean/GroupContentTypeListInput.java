/*
 * Holds the query parameters for one request for a group's content list: the group and feed ids, a
 * start and end id pair, a line value, a classification id and an old-flag string.
 * GroupTopicTypeModel logs this bean's toString and then sends the bean as the parameters of a GET
 * request.
 */
package com.syvero.forum.content.bean;

public class GroupContentTypeListInput {
    private String groupFeedId;
    private String feedId;
    private String startId;
    private String endId;
    private String line;
    private String classifyId;
    /**
     * Defaults to "0", so a request built without calling setOldFlag still carries a value. Every
     * other field starts as null.
     */
    private String oldFlag = "0";

    public String getOldFlag() {
        return oldFlag;
    }

    public void setOldFlag(String oldFlag) {
        this.oldFlag = oldFlag;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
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

    @Override
    public String toString() {
        return "GroupContentListInput{" +
                "groupFeedId='" + groupFeedId + '\'' +
                ", feedId='" + feedId + '\'' +
                ", startId='" + startId + '\'' +
                ", endId='" + endId + '\'' +
                ", line='" + line + '\'' +
                ", classifyId='" + classifyId + '\'' +
                '}';
    }

}
