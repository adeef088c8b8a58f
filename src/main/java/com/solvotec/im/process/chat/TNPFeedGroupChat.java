/*
 * Plain data holder for one group chat record, with a getter and setter per field and no other
 * logic. The numeric fields are primitives, so a new instance reads 0 for counts, flags, type,
 * status and version, while the String fields start null. Being Serializable, it can be passed
 * whole between components.
 */
package com.solvotec.im.process.chat;

/**
 * A group chat: id, name, avatar, creator, size, my card in it, do-not-disturb and status (1 active,
 * 0 dissolved or left).
 */
public class TNPFeedGroupChat implements java.io.Serializable {
    private String groupId;
    private String groupName;
    private String groupHeadImage;
    private String creatorFeedId;
    /**
     * currNum is a long while maxNum is an int. Comparing them widens maxNum, and nothing here
     * keeps currNum at or below maxNum.
     */
    private long currNum;
    private int maxNum;
    /**
     * A primitive int, so an unset flag reads 0.
     */
    private int disturbStatus;
    private int groupType;
    private String myFeedId;
    /**
     * Defaults to 0, so an instance whose status is never set reads as dissolved or left rather
     * than active.
     */
    private int status;
    /**
     * Kept apart from groupName; setting the name does not update it.
     */
    private String titlePinyin;
    /**
     * Stored as given; this class never compares or increments it.
     */
    private long version;
    private String chatRoomId;
    private String topic;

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

    public String getGroupHeadImage() {
        return groupHeadImage;
    }

    public void setGroupHeadImage(String groupHeadImage) {
        this.groupHeadImage = groupHeadImage;
    }

    public String getCreatorFeedId() {
        return creatorFeedId;
    }

    public void setCreatorFeedId(String creatorFeedId) {
        this.creatorFeedId = creatorFeedId;
    }

    public long getCurrNum() {
        return currNum;
    }

    public void setCurrNum(long currNum) {
        this.currNum = currNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitlePinyin() {
        return titlePinyin;
    }

    public void setTitlePinyin(String titlePinyin) {
        this.titlePinyin = titlePinyin;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}
