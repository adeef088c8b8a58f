/*
 * Plain data holder for one video record of a message: where the video and its picture are,
 * remotely and locally, plus picture size, length, bytes so far, download info, status and
 * bookkeeping fields. Every field is a wrapper or a String and starts null. Each accessor pair
 * only stores and returns a value, with no checks or conversion. Being Serializable, an instance
 * can travel whole between components.
 */
package com.solvotec.im.process.chat;

/**
 * The video of a video message (table message_videoinfo).
 */
public class MessageVideoBean implements java.io.Serializable {
    private Long videoId;
    private String belongTo;
    private String videoUrl;
    private String videoLocalPath;
    private String videoPicUrl;
    private String videoPicLocalPath;
    /**
     * Picture width and height are Long here, while the image bean uses Integer for its
     * dimensions. Moving a value from one to the other needs an explicit narrowing that can lose
     * range.
     */
    private Long videoPicWidth;
    private Long videoPicHeight;
    /**
     * An Integer, so a null length must be checked before arithmetic. This class applies no unit
     * to it.
     */
    private Integer videoLen;
    /**
     * Kept as a Long and not bounded here. Nothing relates it to any total size, so callers decide
     * what progress it means.
     */
    private Long videoNowSize;
    private String downloadInfo;
    /**
     * Any Integer is accepted; the class defines no status values.
     */
    private Integer status;
    private String digest;
    private Long lastModifyTime;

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

    public Long getVideoPicWidth() {
        return videoPicWidth;
    }

    public void setVideoPicWidth(Long videoPicWidth) {
        this.videoPicWidth = videoPicWidth;
    }

    public Long getVideoPicHeight() {
        return videoPicHeight;
    }

    public void setVideoPicHeight(Long videoPicHeight) {
        this.videoPicHeight = videoPicHeight;
    }

    public Integer getVideoLen() {
        return videoLen;
    }

    public void setVideoLen(Integer videoLen) {
        this.videoLen = videoLen;
    }

    public Long getVideoNowSize() {
        return videoNowSize;
    }

    public void setVideoNowSize(Long videoNowSize) {
        this.videoNowSize = videoNowSize;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
