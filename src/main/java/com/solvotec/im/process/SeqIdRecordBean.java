package com.solvotec.im.process;

/**
 * A gap in the sequence ids of a session, still to be pulled from the server.
 */
public class SeqIdRecordBean implements java.io.Serializable {
    private long recordId;
    private String chatId;
    private String feedId;
    private long oldSeqId;
    private long seqId;
    private int priority;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
