/*
 * Holds an emoji pack's id, name and zip URL with getters and setters only; like EmojiDetail it is
 * Serializable.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

public class EmojiGroup implements Serializable {

    private String packId;
    private String zipUrl;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
