/*
 * Describes one shared item as returned: ids for the trend, rss, content, sharer and author,
 * display text, two link fields, counts and status values. Fields are only stored and read, and
 * none is worked out from another.
 */
package com.syvero.trends.bean;

/**
 * A shared link (a trend of showType 3/4/20) as the content service gives it: the sharer, the link,
 * its counts and the viewer's like status; status 1 shown, 0 deleted, 2 against the rules.
 */
public class TrendsShareContentOutput {
    /**
     * trendsId is a primitive long, so it reads 0 when missing, unlike the nullable Long in
     * TrendsAddContentResult.
     */
    private long trendsId;
    /**
     * status and likeStatus are ints and read 0 when the answer omits them.
     */
    private int status;
    private int likeStatus;
    private String rssId;
    /**
     * commentCount and likeCount are Integers and may be null, so code that adds to them must
     * check for null first.
     */
    private Integer commentCount;
    /**
     * sharerFeedId and authorFeedId are separate fields and may hold the same id or different
     * ones.
     */
    private String sharerFeedId;
    private String rssContent;
    private String commentContent;
    /**
     * createTime is text here, so comparing the strings orders them by characters, not by time;
     * for example, "9".compareTo("10") is positive.
     */
    private String createTime;
    private Integer likeCount;
    /**
     * toonProtocolUrl and linkUrl are two independent strings, and either may be null.
     */
    private String toonProtocolUrl;
    private String linkUrl;
    private String authorFeedId;
    private String contentId;

    public long getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(long trendsId) {
        this.trendsId = trendsId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getSharerFeedId() {
        return sharerFeedId;
    }

    public void setSharerFeedId(String sharerFeedId) {
        this.sharerFeedId = sharerFeedId;
    }

    public String getRssContent() {
        return rssContent;
    }

    public void setRssContent(String rssContent) {
        this.rssContent = rssContent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public String getToonProtocolUrl() {
        return toonProtocolUrl;
    }

    public void setToonProtocolUrl(String toonProtocolUrl) {
        this.toonProtocolUrl = toonProtocolUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAuthorFeedId() {
        return authorFeedId;
    }

    public void setAuthorFeedId(String authorFeedId) {
        this.authorFeedId = authorFeedId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
