/*
 * Holds the detail of one post as a mutable holder with a getter and setter per field: ids,
 * classification, flag strings, the body both as one string and as a list of ContentBean blocks,
 * recommended posts, and counts. The like count and the like status each have two setters, one
 * taking a number and one taking a string. Each pair writes a single field, so whichever setter
 * ran last decides what the getter returns.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 帖子详情：正文块（按 type 分为文字、图片、名片、推荐等）、状态、计数
 */
public class DetailContentOutput {
    private String contentId;
    private String feedId;
    private String groupFeedId;
    private String shareFeedId;
    private String identity;
    private String classifyId;
    private String classifyName;
    private String collectId;
    /**
     * The is* flags are kept as strings, not booleans, and nothing in this class reads their
     * values, so callers must compare them as text.
     */
    private String isCollected;
    private String isEssential;
    private String isHot;
    private String isTop;
    private String type;
    /**
     * detailContent and detailContentList are set independently; nothing here keeps one in step
     * with the other.
     */
    private String detailContent;
    private List<RecommendOutput> recommend;
    private List<ContentBean> detailContentList;
    /**
     * The counts are boxed Integers, so null means not set rather than zero; unboxing a null
     * getter result into an int throws NullPointerException.
     */
    private Integer commentCount;
    private Integer likeCount;
    /**
     * Stored as text even when it is set through setLikeStatus(int); a status of 1 is kept as "1".
     */
    private String likeStatus;
    private Integer status;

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

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getShareFeedId() {
        return shareFeedId;
    }

    public void setShareFeedId(String shareFeedId) {
        this.shareFeedId = shareFeedId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getIsEssential() {
        return isEssential;
    }

    public void setIsEssential(String isEssential) {
        this.isEssential = isEssential;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public List<RecommendOutput> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendOutput> recommend) {
        this.recommend = recommend;
    }

    public List<ContentBean> getDetailContentList() {
        return detailContentList;
    }

    public void setDetailContentList(List<ContentBean> detailContentList) {
        this.detailContentList = detailContentList;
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

    public String getLikeStatus() {
        return likeStatus;
    }

    /**
     * Converts the number with String.valueOf, so setLikeStatus(0) makes getLikeStatus() return
     * "0". This overload and the String one write the same field.
     */
    public void setLikeStatus(int likeStatus) {
        this.likeStatus = String.valueOf(likeStatus);
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Parses text into the Integer field: "12" becomes 12 and null stays null. Text that is not a
     * whole number, such as "abc" or "1.5", makes Integer.valueOf throw NumberFormatException.
     * Shares the field with setLikeCount(Integer).
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount == null ? null : Integer.valueOf(likeCount);
    }

    /**
     * Stores the text unchanged, with no numeric check, unlike setLikeCount(String).
     */
    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }
}
