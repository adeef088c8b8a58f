/*
 * Holds the query of FaceModel.getFaceBagDetail; faceBagId is a primitive long here, while the
 * output form carries the pack id as a String.
 */
package com.syvero.face.bean;

/**
 * Input of a sticker pack's details.
 */
public class TNPFaceDetailInputForm {

    private long faceBagId;

    private String userId;

    public void setFaceBagId(long faceBagId) {
        this.faceBagId = faceBagId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
