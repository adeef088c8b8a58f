/*
 * Holds one group record as plain mutable strings, with one getter and one setter per field and no
 * checks or conversion in between. Every value, counts and times included, is kept as text, so
 * callers must parse and check it themselves. No field is derived from another and no setter
 * changes a second field. Because the class is Serializable, a whole instance can go through Java
 * serialization, which needs every field to stay of a serializable type.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

public class MyForum implements Serializable {

    private String id;
    private String feedId;
    private String cardFeedId;
    private String groupName;
    private String groupLogo;
    private String status;
    private String permissionType;
    /**
     * memberCount is text, not a number: a value such as "12" must be parsed by the caller, and
     * null or non-numeric text is passed through unchanged.
     */
    private String memberCount;
    private String backgroundId;
    /**
     * dissolutionType and dissolutionReason are set independently, so a reason may exist with no
     * type, or the reverse.
     */
    private String dissolutionType;
    private String dissolutionReason;
    /**
     * operateTime and updateTime follow no format fixed here; comparing them as strings only
     * orders them correctly when every writer uses the same fixed-width form.
     */
    private String operateTime;
    private String showStatus;
    /**
     * readedNum and unReadNum are stored separately, and nothing here keeps them consistent with
     * each other or with memberCount.
     */
    private String readedNum;
    private String unReadNum;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getDissolutionType() {
        return dissolutionType;
    }

    public void setDissolutionType(String dissolutionType) {
        this.dissolutionType = dissolutionType;
    }

    public String getDissolutionReason() {
        return dissolutionReason;
    }

    public void setDissolutionReason(String dissolutionReason) {
        this.dissolutionReason = dissolutionReason;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getReadedNum() {
        return readedNum;
    }

    public void setReadedNum(String readedNum) {
        this.readedNum = readedNum;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
