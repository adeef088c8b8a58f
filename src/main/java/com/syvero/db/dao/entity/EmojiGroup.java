package com.syvero.db.dao.entity;

import java.io.Serializable;

public class EmojiGroup implements Serializable {

    private String packId;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}
