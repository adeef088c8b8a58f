/*
 * Holds a latitude and longitude, both 0 until set. As a Serializable it can be put into an Intent
 * or a Bundle.
 */
package com.syvero.map.location.beans;

import java.io.Serializable;

public class GpsBean implements Serializable {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
