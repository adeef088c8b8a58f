package com.solvotec.im.process.chat;

/**
 * The file of a file message (table message_fileinfo).
 */
public class MessageFileBean implements java.io.Serializable {
    private Long id;
    private String belongTo;
    private String feedId;
    private String title;
    private String url;
    private String localPath;
    private String mimeType;
    private Long size;
    private Integer progress;
    private Integer status;
    private Integer videoPicWidth;
    private Integer videoPicHeight;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getVideoPicWidth() {
        return videoPicWidth;
    }

    public void setVideoPicWidth(Integer videoPicWidth) {
        this.videoPicWidth = videoPicWidth;
    }

    public Integer getVideoPicHeight() {
        return videoPicHeight;
    }

    public void setVideoPicHeight(Integer videoPicHeight) {
        this.videoPicHeight = videoPicHeight;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
