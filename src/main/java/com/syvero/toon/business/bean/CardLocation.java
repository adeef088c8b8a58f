/*
 * Holds a card's location as plain strings with getters and setters and no checks. The strings are
 * the place text, the area code, whether the location is shown, and the coordinate pair. Values
 * are stored exactly as given, so any parsing of the status or the coordinate is left to callers.
 */
package com.syvero.toon.business.bean;

/**
 * Where a card is: the place's text, its area code, whether its location is shown ("1") and its
 * coordinate ("longitude,latitude").
 */
public class CardLocation {

    private String locationDetail;
    private String adcode;
    private String lbsStatus;
    /**
     * Both numbers are stored in a single string, so callers must split it at the comma, longitude
     * first.
     */
    private String locationCoordinate;

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public String getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }
}
