/*
 * Holds a chosen map location as an area name plus latitude and longitude kept as strings, so any
 * caller doing arithmetic must parse them and handle null or non-numeric text.
 */
package com.syvero.trends.bean.input;

/**
 * Data of the trends and collections screens.
 */
public class MapLocationBean {
    private String aoiName;
    private String latitude;
    private String longitude;

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
