/*
 * Holds one detail answer: ids, creation time, comment and like figures, status, location,
 * readReceiptStatus, a nested ForumInfo, and the title with its ContentBean list. ForumInfo is a
 * static nested class, so it is built on its own and attached through setForumInfo. All numbers
 * are boxed, so each reads null rather than 0 when absent.
 */
package com.syvero.trends.bean;

import java.util.List;

/**
 * A trend's detail as the content service answers it: its content, author, counts, status (1 normal, 0 deleted, 2 blocked), place, read receipt status and group.
 */
public class TrendsGetDetailResult {

    private String rssId;

    private String contentId;

    private String feedId;

    /**
     * createTime is a Long, while TrendsShareContentOutput keeps createTime as a String, so the
     * two cannot be compared without converting one of them.
     */
    private Long createTime;

    private Integer commentCount;

    private Integer likeCount;

    /**
     * likeStatus and status are Integers, so unboxing either one when it is null, as in status ==
     * 1, throws a NullPointerException.
     */
    private Integer likeStatus;

    private Integer status;

    /**
     * location is a String here, not a TrendsLocation.
     */
    private String location;

    private Integer readReceiptStatus;

    /**
     * forumInfo stays null unless it is set.
     */
    private ForumInfo forumInfo;

    private String contentTitle;

    /**
     * detailContent uses the same ContentBean type as TrendsAddContentInput, so a fetched list can
     * be passed into a new request by reference, and edits would then affect both objects.
     */
    private List<ContentBean> detailContent;

    public String getRssId() {
        return rssId;
    }

    public void setRssId(String rssId) {
        this.rssId = rssId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getReadReceiptStatus() {
        return readReceiptStatus;
    }

    public void setReadReceiptStatus(Integer readReceiptStatus) {
        this.readReceiptStatus = readReceiptStatus;
    }

    public ForumInfo getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(ForumInfo forumInfo) {
        this.forumInfo = forumInfo;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public List<ContentBean> getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(List<ContentBean> detailContent) {
        this.detailContent = detailContent;
    }

    /**
     * The group a group topic belongs to.
     */
    public static class ForumInfo {

        /**
         * forumId and forumName are stored separately, with no check that they match.
         */
        private String forumId;

        private String forumName;

        public String getForumId() {
            return forumId;
        }

        public void setForumId(String forumId) {
            this.forumId = forumId;
        }

        public String getForumName() {
            return forumName;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }
    }
}
