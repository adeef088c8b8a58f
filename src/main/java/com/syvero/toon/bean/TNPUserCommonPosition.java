/*
 * Serializable record of a saved place: its id, a display name and a detail text, all strings
 * passed through plain accessors. Unlike PluginMapLocationBean, it carries no coordinates.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class TNPUserCommonPosition implements Serializable {

    private String commonLocationId;
    private String name;
    private String locationDetail;

    public String getCommonLocationId() {
        return commonLocationId;
    }

    public void setCommonLocationId(String commonLocationId) {
        this.commonLocationId = commonLocationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }
}
