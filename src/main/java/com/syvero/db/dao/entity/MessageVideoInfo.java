/*
 * Holds one row of the message_videoinfo table as plain fields with getters and setters.
 * MessageVideoInfoDao reads and writes it column by column, so each field corresponds to one
 * column of that table.
 */
package com.syvero.db.dao.entity;

/**
 * A video of a message.
 */
public class MessageVideoInfo {
    /**
     * The boxed Long stays null until the row is inserted; MessageVideoInfoDao then sets it to the
     * new row id, and its hasKey treats null as unsaved.
     */
    private Long videoId;
    private String belongTo;
    private String feedId;
    private String videoUrl;
    private String videoLocalPath;
    private String videoPicUrl;
    private String videoPicLocalPath;
    /**
     * Picture width and height are long, while videoLen is int. MessageVideoInfoDao binds all of
     * them with bindLong but reads them back with getLong and getInt respectively.
     */
    private long videoPicWidth;
    private long videoPicHeight;
    private int videoLen;
    private String digest;
    /**
     * A new instance starts with status and lastModifyTime at 0, because primitive fields cannot
     * be null. The DAO writes those zeros as real values.
     */
    private int status;
    private long lastModifyTime;

    public MessageVideoInfo() {
    }

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoPicLocalPath() {
        return videoPicLocalPath;
    }

    public void setVideoPicLocalPath(String videoPicLocalPath) {
        this.videoPicLocalPath = videoPicLocalPath;
    }

    public long getVideoPicWidth() {
        return videoPicWidth;
    }

    public void setVideoPicWidth(long videoPicWidth) {
        this.videoPicWidth = videoPicWidth;
    }

    public long getVideoPicHeight() {
        return videoPicHeight;
    }

    public void setVideoPicHeight(long videoPicHeight) {
        this.videoPicHeight = videoPicHeight;
    }

    public int getVideoLen() {
        return videoLen;
    }

    public void setVideoLen(int videoLen) {
        this.videoLen = videoLen;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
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
