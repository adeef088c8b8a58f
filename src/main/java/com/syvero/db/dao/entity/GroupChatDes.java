/*
 * Holds the details of one group chat as plain fields with getters and setters, with no database
 * mapping or logic of its own; callers fill and read it field by field.
 */
package com.syvero.db.dao.entity;

/**
 * A group chat.
 */
public class GroupChatDes {
    /**
     * groupChatId and groupId are separate String ids; nothing here ties one to the other.
     */
    private String groupChatId;
    private String groupId;
    private String groupChatName;
    private String groupChatHeadUrl;
    /**
     * The numeric fields are primitives, unlike the Integer and Long fields of the other entities,
     * so they can never be null and read as 0 until set.
     */
    private int groupType;
    private int currentNum;
    private String myFeedId;
    /**
     * createTime and lastModifyTime are plain long values; no unit is fixed here, and nothing
     * keeps lastModifyTime at or after createTime.
     */
    private long createTime;
    private int status;
    private String titlePinYin;
    private String groupChatOwner;
    private String groupChatNoticePublictie;
    /**
     * isShowMyName and isVip are int rather than boolean, so any number can be stored; what each
     * value means depends on the callers that write it.
     */
    private int isShowMyName;
    private int isVip;
    private long lastModifyTime;

    /**
     * Leaves every String null and every number 0.
     */
    public GroupChatDes() {
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getGroupChatHeadUrl() {
        return groupChatHeadUrl;
    }

    public void setGroupChatHeadUrl(String groupChatHeadUrl) {
        this.groupChatHeadUrl = groupChatHeadUrl;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int; no set of allowed values is checked here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitlePinYin() {
        return titlePinYin;
    }

    public void setTitlePinYin(String titlePinYin) {
        this.titlePinYin = titlePinYin;
    }

    public String getGroupChatOwner() {
        return groupChatOwner;
    }

    public void setGroupChatOwner(String groupChatOwner) {
        this.groupChatOwner = groupChatOwner;
    }

    public String getGroupChatNoticePublictie() {
        return groupChatNoticePublictie;
    }

    public void setGroupChatNoticePublictie(String groupChatNoticePublictie) {
        this.groupChatNoticePublictie = groupChatNoticePublictie;
    }

    public int getIsShowMyName() {
        return isShowMyName;
    }

    public void setIsShowMyName(int isShowMyName) {
        this.isShowMyName = isShowMyName;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
