/*
 * Plain data holder for one image record of a message: paths and URLs at three sizes, dimensions,
 * byte size, format, progress, status and bookkeeping fields, each read and written only through
 * its own getter and setter. Every field is a wrapper or a String, so a new instance has all of
 * them null and a caller must check before unboxing. No method validates, converts or derives
 * anything. A setter stores exactly what it is given and the getter returns it unchanged. Being
 * Serializable, a whole instance can be passed between components, with every field included.
 */
package com.solvotec.im.process.chat;

/**
 * The picture of a picture, location or gif message (table message_imginfo).
 */
public class MessageImageBean implements java.io.Serializable {
    /**
     * Boxed, so it stays null until setImgId is called, and unboxing it earlier throws
     * NullPointerException.
     */
    private Long imgId;
    private String belongTo;
    private String feedId;
    /**
     * Each size below comes as a path and URL pair. Nothing keeps the two in step, so one may be
     * set while the other is still null.
     */
    private String imagePath;
    private String imagePathUrl;
    private String bigImagePath;
    private String bigImageUrl;
    private String thumbImagePath;
    private String thumbImageUrl;
    private Integer imageWidth;
    /**
     * Spelled imageHeigh in the field and in both accessors. Bean-style property names come from
     * the accessor names, so rename all three together or not at all.
     */
    private Integer imageHeigh;
    private Integer imageSize;
    /**
     * Held as text, not a Boolean. No allowed values are enforced here, so readers depend on
     * whatever strings writers store.
     */
    private String isOriginal;
    private Integer picFormat;
    private Integer progress;
    private Integer status;
    private String reserved;
    private String digest;
    private Long lastModifyTime;

    public Long getImgId() {
        return imgId;
    }

    public void setImgId(Long imgId) {
        this.imgId = imgId;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePathUrl() {
        return imagePathUrl;
    }

    public void setImagePathUrl(String imagePathUrl) {
        this.imagePathUrl = imagePathUrl;
    }

    public String getBigImagePath() {
        return bigImagePath;
    }

    public void setBigImagePath(String bigImagePath) {
        this.bigImagePath = bigImagePath;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeigh() {
        return imageHeigh;
    }

    public void setImageHeigh(Integer imageHeigh) {
        this.imageHeigh = imageHeigh;
    }

    public Integer getImageSize() {
        return imageSize;
    }

    public void setImageSize(Integer imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Under bean naming this getter yields the property isOriginal, not original.
     */
    public String getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(String isOriginal) {
        this.isOriginal = isOriginal;
    }

    public Integer getPicFormat() {
        return picFormat;
    }

    public void setPicFormat(Integer picFormat) {
        this.picFormat = picFormat;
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

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * Stored as given; this class applies no unit, clock or ordering to it.
     */
    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
