/*
 * Stores an address, a latitude and a longitude, all as strings. Numeric coordinates are accepted
 * through overloaded setters that convert them to text.
 */
package com.syvero.trends.bean;

/**
 * Data of the trends and collections screens.
 */
public class TrendsLocation {
    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * String.valueOf(double) decides the text, so 39.9 becomes "39.9" and 40 becomes "40.0". A
     * call with a double argument picks this overload over the String one.
     */
    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }
}
