/*
 * A serializable value filled through setters and read by BusinessNoticeAdapter for the
 * conversation list; no field is checked or converted, so anything set, null included, is kept as
 * given.
 */
package com.syvero.toon.message.notification.bean;

/**
 * One row of the conversation list: a chat (chatType 50 to 53, chatId, my card in myFeedId) or a notice
 * session (chatType -1, sessionId), with title, avatar, digest, time, unread count and status (top,
 * do-not-disturb).
 */
public class BusinessTotalNoticeViewBean implements java.io.Serializable {
    private String title;
    private String sessionId;
    /**
     * Seconds, not milliseconds: the adapter multiplies it by 1000 and shows nothing when it is 0.
     */
    private long time;
    /**
     * Shown as a badge, with any count above 99 as 99+ and 0 hiding it.
     */
    private int unReadCount;
    private String digest;
    private String avatarId;
    private int sessionStatus;
    /**
     * A long kept apart from time; the adapter does not read it.
     */
    private long operateTime;
    private int chatType;
    /**
     * Passed with avatarId to MessageModel.showAvatar to draw the row's avatar.
     */
    private String chatId;
    /**
     * Ints such as interrupt, unReadStatus and digestType read 0 when never set, with no separate
     * unset state.
     */
    private int interrupt;
    private String msgId;
    private int unReadStatus;
    /**
     * Stays null until set, like every object field here.
     */
    private String myFeedId;
    private int digestType;
    /**
     * When non-empty the adapter shows it in place of digest.
     */
    private String draft;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getInterrupt() {
        return interrupt;
    }

    public void setInterrupt(int interrupt) {
        this.interrupt = interrupt;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getUnReadStatus() {
        return unReadStatus;
    }

    public void setUnReadStatus(int unReadStatus) {
        this.unReadStatus = unReadStatus;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public int getDigestType() {
        return digestType;
    }

    public void setDigestType(int digestType) {
        this.digestType = digestType;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

}
