/*
 * Holds one friend request as a mutable bean whose every field is a String, so status and origin
 * must be compared with equals against "0" and "1". It is Serializable and can be put in an Intent
 * or a Bundle. It declares no serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field changes that id, and copies serialized before the change no longer
 * read back.
 */
package com.syvero.contact.bean;

import java.io.Serializable;

/**
 * A friend request not yet confirmed by me: the card that asked (feedId), my card it asked
 * (myFeedId), its status ("0" waiting, "1" accepted) and where it came from ("1" the phone
 * address book, with the asker's mobile).
 */
public class FriendUnConfirmFeed implements Serializable {

    private String feedId;
    private String myFeedId;
    private String userId;
    private String title;
    private String avatarId;
    private String remark;
    private String addComment;
    /**
     * A String, so "1" must be compared with equals, not ==.
     */
    private String status;
    /**
     * When this is "1", mobile holds the asker's phone number.
     */
    private String fromWhere;
    private String mobile;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String expireTime;
    private String readStatus;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddComment() {
        return addComment;
    }

    public void setAddComment(String addComment) {
        this.addComment = addComment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
