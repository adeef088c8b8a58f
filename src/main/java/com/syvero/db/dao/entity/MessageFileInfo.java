/*
 * Holds one row of message_fileinfo: the file of a message, with owner and feed ids, title, remote
 * url, local path, MIME type, size, progress, status, width and height of a video picture, and a
 * creation time. MessageFileInfoDao binds and reads every field through these accessors in the
 * column order of its Properties, and fills id after an insert.
 */
package com.syvero.db.dao.entity;

/**
 * A file of a message.
 */
public class MessageFileInfo {
    /**
     * Null until the row is inserted; MessageFileInfoDao then sets it to the rowId SQLite
     * assigned.
     */
    private Long id;
    /**
     * belongTo and feedId are free text; the DAO stores them as given without checking them
     * against any other table.
     */
    private String belongTo;
    private String feedId;
    private String title;
    private String url;
    /**
     * url and localPath are separate columns, so either can be set while the other stays null.
     */
    private String localPath;
    private String mimeType;
    /**
     * size and createTime are longs, the counters below ints; being primitives they start at 0 and
     * are always written.
     */
    private long size;
    private int progress;
    private int status;
    /**
     * Width and height are kept as two int columns, VIDEO_PIC_WIDTH and VIDEO_PIC_HEIGHT.
     */
    private int videoPicWidth;
    private int videoPicHeight;
    private long createTime;

    public MessageFileInfo() {
    }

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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVideoPicWidth() {
        return videoPicWidth;
    }

    public void setVideoPicWidth(int videoPicWidth) {
        this.videoPicWidth = videoPicWidth;
    }

    public int getVideoPicHeight() {
        return videoPicHeight;
    }

    public void setVideoPicHeight(int videoPicHeight) {
        this.videoPicHeight = videoPicHeight;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
