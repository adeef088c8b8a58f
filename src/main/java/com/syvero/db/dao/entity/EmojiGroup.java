package com.syvero.db.dao.entity;

import java.io.Serializable;

public class EmojiGroup implements Serializable {

    private String packId;
    private String zipUrl;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
