/*
 * Serializable holder of the single string pubUrl, which reads as null until it is set.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

/**
 * Answer of a cloud upload: the public address of the file stored.
 */
public class TNPRtnUploadReq implements Serializable {

    private String pubUrl;

    public String getPubUrl() {
        return pubUrl;
    }

    public void setPubUrl(String pubUrl) {
        this.pubUrl = pubUrl;
    }
}
