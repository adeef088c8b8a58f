/*
 * Plain data holder for one voice record of a message: its remote URL, local path, length, status
 * and bookkeeping fields. Each is kept in a wrapper or a String that stays null until its setter
 * runs. The accessors store and return values unchanged, with no validation, and the class is
 * Serializable so an instance can be passed whole.
 */
package com.solvotec.im.process.chat;

/**
 * The voice of a voice message (table message_voiceinfo).
 */
public class MessageVoiceBean implements java.io.Serializable {
    private Long voiceId;
    private String belongTo;
    private String voiceUrl;
    private String voiceLocalPath;
    /**
     * An Integer rather than a primitive, so null means never set and must be checked before
     * unboxing.
     */
    private Integer voiceLen;
    private Integer status;
    private Long lastModifyTime;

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

    public Integer getVoiceLen() {
        return voiceLen;
    }

    public void setVoiceLen(Integer voiceLen) {
        this.voiceLen = voiceLen;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
