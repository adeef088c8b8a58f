/*
 * Holds one search hit as plain fields: card and group ids, the group's name and avatar, a title
 * and a remark, plus two pinyin fields. Each field is set on its own by its setter, with no
 * constructor logic, so a hit may carry any mix of filled and null values. Nothing in the class
 * derives one field from another.
 */
package com.syvero.toon.message.chat.bean;

/**
 * A group or member found by the group search: ids, name, avatar, remark and their pinyin.
 */
public class SearchGroupInfoBean implements java.io.Serializable {
    /**
     * A free string; this bean attaches no meaning or check to its values.
     */
    private String type;
    private String feedId;
    private String groupId;
    private String groupName;
    private String groupAvatar;
    /**
     * Separate from groupName; setting one leaves the other unchanged.
     */
    private String title;
    /**
     * Set on its own; no setter here derives it from a name, so changing a name leaves it stale
     * until it is set again.
     */
    private String pinyin;
    private String remark;
    /**
     * Likewise set on its own, not computed from remark.
     */
    private String remarkPinyin;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkPinyin() {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
    }

}
