package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class TrendsGetDetailResult {
    private String commentCount;
    private int status;
    private String forumInfo;
    private String location;
    private int readReceiptStatus;
    private String feedId;
    private String createTime;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(String forumInfo) {
        this.forumInfo = forumInfo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getReadReceiptStatus() {
        return readReceiptStatus;
    }

    public void setReadReceiptStatus(int readReceiptStatus) {
        this.readReceiptStatus = readReceiptStatus;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
