/*
 * A serializable holder for one emoji pack, filled through setters and read through getters with
 * no checks or conversion, so any value, null included, is kept as given.
 */
package com.syvero.toon.message.moudle.bean;

/**
 * An emoji pack of the face shop: id, name, picture, zip, whether recommended and its status.
 */
public class TNPFaceShopOutputForm implements java.io.Serializable {
    private String faceBagId;
    private String name;
    private String picUrl;
    private String zipId;
    private String zipUrl;
    /**
     * A plain int with no meaning fixed in this code; it stays 0 until setRecommend is called.
     */
    private int recommend;
    /**
     * Like recommend, a plain int that reads 0 when the source never sets it, with no separate
     * unset state.
     */
    private int status;

    public String getFaceBagId() {
        return faceBagId;
    }

    public void setFaceBagId(String faceBagId) {
        this.faceBagId = faceBagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getZipId() {
        return zipId;
    }

    public void setZipId(String zipId) {
        this.zipId = zipId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
