/*
 * Holds one row of the message_voiceinfo table as plain fields with getters and setters, which
 * MessageVoiceInfoDao maps column by column.
 */
package com.syvero.db.dao.entity;

/**
 * A voice of a message.
 */
public class MessageVoiceInfo {
    /**
     * The id is null until MessageVoiceInfoDao inserts the row and stores the new id. The
     * primitive fields below start at 0 and are always written as numbers.
     */
    private Long voiceId;
    private String belongTo;
    private String feedId;
    private String voiceUrl;
    private String voiceLocalPath;
    private int voiceLen;
    private int status;
    private long lastModifyTime;

    public MessageVoiceInfo() {
    }

    public Long getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(Long voiceId) {
        this.voiceId = voiceId;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public int getVoiceLen() {
        return voiceLen;
    }

    public void setVoiceLen(int voiceLen) {
        this.voiceLen = voiceLen;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
