/*
 * Holds the data of a forum home screen: feed ids, name, titles, images, several type and category
 * strings, member count and level, plus the viewer's identity string. isInGroup() is the only
 * logic; it turns the identity string into a membership answer. Every other member is a plain
 * getter or setter.
 */
package com.syvero.forum.bean;

/**
 * 小组首页数据：小组信息、当前用户的名片和身份
 */
public class ForumMainBean {
    private String feedId;
    /**
     * cardFeedId is held apart from feedId; nothing here links the two.
     */
    private String cardFeedId;
    /**
     * isInGroup() compares identity as exact text, so " 1" or "01" counts as not in the group.
     */
    private String identity;
    private String name;
    private String subTitle;
    private String iconUrl;
    private String background;
    private String enrollType;
    /**
     * isDel is a string, not a boolean, and nothing here interprets it.
     */
    private String isDel;
    private String bbsType;
    private String broadcastCategory;
    private String broadcastSubCategory;
    private String groupNo;
    private String groupSource;
    /**
     * members and level are primitive ints, so unset values read 0 rather than null.
     */
    private int members;
    private int level;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getBroadcastCategory() {
        return broadcastCategory;
    }

    public void setBroadcastCategory(String broadcastCategory) {
        this.broadcastCategory = broadcastCategory;
    }

    public String getBroadcastSubCategory() {
        return broadcastSubCategory;
    }

    public void setBroadcastSubCategory(String broadcastSubCategory) {
        this.broadcastSubCategory = broadcastSubCategory;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(String groupSource) {
        this.groupSource = groupSource;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 身份 1 组长、2 管理员、3 成员时在小组内
     */
    public boolean isInGroup() {
        // Calls equals on each constant, so a null identity returns false instead of throwing. For
        // example, "2" gives true, while "-1" or null gives false.
        return "1".equals(identity) || "2".equals(identity) || "3".equals(identity);
    }
}
