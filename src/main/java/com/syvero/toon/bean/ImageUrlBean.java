/*
 * Serializable description of one image: a remote httpUrl, a local locationUrl, pixel width and
 * height, and an imageId. ImageUrlListBean.of sets only httpUrl, so in that case the other fields
 * stay null or 0.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class ImageUrlBean implements Serializable {

    private String httpUrl;
    private String locationUrl;
    private int width;
    private int height;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Declared after the accessors but an ordinary field all the same, starting at 0 until set.
     */
    private long imageId;

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }
}
