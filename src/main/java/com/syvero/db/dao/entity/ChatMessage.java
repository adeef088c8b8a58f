/*
 * A plain mutable row object that the message DAO creates with the no-argument constructor and
 * then fills field by field from a cursor, or reads field by field when binding an insert or
 * update. Fields appear in the same order as the table columns, and nothing here checks or relates
 * their values.
 */
package com.syvero.db.dao.entity;

/**
 * A row of a chat message table (chat_single_message, chat_group_message, chat_rebot_message).
 */
public class ChatMessage {
    /**
     * Boxed so it can be null: null marks a message not yet inserted, and the DAO sets the
     * generated row id here after insert.
     */
    private Long id;
    private String reserved;
    /**
     * Primitive fields can't be null; on a new object they start at 0 and are stored as 0 unless
     * set.
     */
    private long createTime;
    private int msgType;
    private String content;
    private long relationNoticeId;
    private long relationSouresId;
    /**
     * In the group message table this column is UNIQUE, so two messages with the same non-null
     * msgId can't both be inserted there.
     */
    private String msgId;
    private String talker;
    private String feedId;
    /**
     * isMySend, status and isRead are plain ints stored as INTEGER, and no range is enforced here.
     */
    private int isMySend;
    private String sysMsgDes;
    private String topicId;
    private int status;
    private int isRead;
    private long seqId;
    /**
     * A String like feedId and talker, so it may be null, and the DAO then writes SQL NULL rather
     * than an empty string.
     */
    private String myFeedId;
    private int operateStatus;
    private String extInfo;
    private String fromUserId;

    public ChatMessage() {
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO also writes the row id back through this setter after an insert; a non-null id set
     * before insert is bound as the key, so the insert uses that id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRelationNoticeId() {
        return relationNoticeId;
    }

    public void setRelationNoticeId(long relationNoticeId) {
        this.relationNoticeId = relationNoticeId;
    }

    public long getRelationSouresId() {
        return relationSouresId;
    }

    public void setRelationSouresId(long relationSouresId) {
        this.relationSouresId = relationSouresId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getIsMySend() {
        return isMySend;
    }

    public void setIsMySend(int isMySend) {
        this.isMySend = isMySend;
    }

    public String getSysMsgDes() {
        return sysMsgDes;
    }

    public void setSysMsgDes(String sysMsgDes) {
        this.sysMsgDes = sysMsgDes;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

}
