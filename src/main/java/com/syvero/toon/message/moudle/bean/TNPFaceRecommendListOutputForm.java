/*
 * Holds the list of recommended emoji packs as one serializable value; data stays null until
 * setData is called.
 */
package com.syvero.toon.message.moudle.bean;

import java.util.List;

/**
 * The recommended emoji packs.
 */
public class TNPFaceRecommendListOutputForm implements java.io.Serializable {
    private List<TNPFaceShopOutputForm> data;

    public List<TNPFaceShopOutputForm> getData() {
        return data;
    }

    public void setData(List<TNPFaceShopOutputForm> data) {
        this.data = data;
    }

}
