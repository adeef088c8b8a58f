/*
 * Holds the fields of the download report that FaceModel.downLoadFaceBag sends as a JSON body; it
 * has only setters, so nothing in this code reads them back.
 */
package com.syvero.face.bean;

/**
 * Input of reporting a sticker pack downloaded by the user.
 */
public class TNPDownLoadFaceBagInputForm {

    private String userId;

    private String faceBagId;

    private String isDownloadZip;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFaceBagId(String faceBagId) {
        this.faceBagId = faceBagId;
    }

    public void setIsDownloadZip(String isDownloadZip) {
        this.isDownloadZip = isDownloadZip;
    }
}
