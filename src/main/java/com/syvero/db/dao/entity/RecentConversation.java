/*
 * Holds one conversation-list entry as nullable boxed and string fields, with plain getters and
 * setters and Java serialization allowed. Every number is an Integer or Long, so an unset value is
 * null, not 0, and unboxing it, as in int n = getUnReadCount(), throws NullPointerException.
 * Nothing in the class checks or links values: setting a new draft, for example, leaves digest and
 * conversationTime as they were.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

public class RecentConversation implements Serializable {

    private String msgId;
    /**
     * session_status and status are two distinct fields; no relation between them is enforced
     * here.
     */
    private Integer session_status;
    private Integer status;
    private Integer chatType;
    private String feedId;
    private String chatId;
    private String conversationName;
    private String avatarId;
    /**
     * draft and digest are kept apart, and neither setter touches the other.
     */
    private String draft;
    private String digest;
    private String digestUser;
    /**
     * digestType is stored separately from digest and is not checked against it.
     */
    private Integer digestType;
    private String reserved;
    /**
     * conversationTime and operate_time are Longs with no unit fixed by this class; comparing them
     * only makes sense when every writer uses the same unit.
     */
    private Long conversationTime;
    private Long operate_time;
    /**
     * unReadCount may be null or any Integer, including a negative one; nothing here bounds it.
     */
    private Integer unReadCount;
    /**
     * interrupt is an Integer, so besides its stored values it can also be null when never set.
     */
    private Integer interrupt;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Integer getSession_status() {
        return session_status;
    }

    public void setSession_status(Integer session_status) {
        this.session_status = session_status;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigestUser() {
        return digestUser;
    }

    public void setDigestUser(String digestUser) {
        this.digestUser = digestUser;
    }

    public Integer getDigestType() {
        return digestType;
    }

    public void setDigestType(Integer digestType) {
        this.digestType = digestType;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public Long getConversationTime() {
        return conversationTime;
    }

    public void setConversationTime(Long conversationTime) {
        this.conversationTime = conversationTime;
    }

    public Long getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(Long operate_time) {
        this.operate_time = operate_time;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public Integer getInterrupt() {
        return interrupt;
    }

    public void setInterrupt(Integer interrupt) {
        this.interrupt = interrupt;
    }
}
