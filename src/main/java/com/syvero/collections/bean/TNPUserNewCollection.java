/*
 * One collected item as listed by the collection service and shown by MyNewCollectionAdapter.
 * objectType picks the item's row type and which of the typed bodies applies: forumContentBean,
 * imContentBean, trendsHomePageListItem or topicContent. collectId names the collection entry
 * itself, used for removal and paging, while objectId names the collected thing.
 */
package com.syvero.collections.bean;

import com.syvero.collections.bean.trendsBean.TrendsHomePageListItem;

/**
 * One collected item of the collection service: its author card, time, type and body.
 */
public class TNPUserNewCollection {
    private String feedId;
    private String title;
    /**
     * Spelled with a lowercase i, unlike feedId; its getter and setter keep that spelling.
     */
    private String visitFeedid;
    private String subtitle;
    /**
     * Used with objectId to load the avatar on card rows.
     */
    private String avatarId;
    /**
     * A number in text form; the adapter parses it as a long and skips it when empty.
     */
    private String createTime;
    private ForumContentBean forumContentBean;
    private IMContentBean imContentBean;
    private TrendsHomePageListItem trendsHomePageListItem;
    /**
     * Sets the adapter's view type; a null or unknown value gives a text row.
     */
    private String objectType;
    private TopicContentBean topicContent;
    /**
     * Goes into TNPUserNewRemoveCollectionInput to remove this entry, and into endCollectId when
     * paging past it.
     */
    private String collectId;
    /**
     * On card rows the adapter loads the avatar by this id.
     */
    private String objectId;
    /**
     * The stored body of the collected item as the service keeps it (JSON text): a chat message's
     * body, a trend's list item, a topic or a forum post.
     */
    private String content;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVisitFeedid() {
        return visitFeedid;
    }

    public void setVisitFeedid(String visitFeedid) {
        this.visitFeedid = visitFeedid;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ForumContentBean getForumContentBean() {
        return forumContentBean;
    }

    public void setForumContentBean(ForumContentBean forumContentBean) {
        this.forumContentBean = forumContentBean;
    }

    public IMContentBean getImContentBean() {
        return imContentBean;
    }

    public void setImContentBean(IMContentBean imContentBean) {
        this.imContentBean = imContentBean;
    }

    public TrendsHomePageListItem getTrendsHomePageListItem() {
        return trendsHomePageListItem;
    }

    public void setTrendsHomePageListItem(TrendsHomePageListItem trendsHomePageListItem) {
        this.trendsHomePageListItem = trendsHomePageListItem;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public TopicContentBean getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(TopicContentBean topicContent) {
        this.topicContent = topicContent;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
