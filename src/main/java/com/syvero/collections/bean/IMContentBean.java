/*
 * Holds the body of a collected chat message for TNPUserNewCollection's imContentBean. One class
 * covers text, image, voice, file and link messages, so for any one message most fields stay null.
 * Every value, sizes and times included, is a String.
 */
package com.syvero.collections.bean;

/**
 * Data of the trends and collections screens.
 */
public class IMContentBean {
    private String text;
    private String url;
    /**
     * picUrl and preImgUrl are separate fields, so a full image and its preview can point to
     * different places.
     */
    private String picUrl;
    private String preImgUrl;
    /**
     * w and h are kept as text; a caller must parse them before using them as numbers and must
     * handle null or non-numeric values.
     */
    private String w;
    private String h;
    private String format;
    /**
     * Also text, like time below; reading either as a number is left to the caller.
     */
    private String size;
    private String desc;
    private String title;
    private String iconUrl;
    private String time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPreImgUrl() {
        return preImgUrl;
    }

    public void setPreImgUrl(String preImgUrl) {
        this.preImgUrl = preImgUrl;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
