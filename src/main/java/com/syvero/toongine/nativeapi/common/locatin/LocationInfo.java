/*
 * Value holder: the coordinates and accuracy are set only by the constructor and have no setters,
 * while province, city, name and address stay null until their setters run. A float keeps about
 * seven significant digits, so a coordinate such as 116.397128 is kept only to roughly 116.39713.
 */
package com.syvero.toongine.nativeapi.common.locatin;

/**
 * A position for the page: coordinates and accuracy, and the address parts when known.
 */
public class LocationInfo {

    private float latitude;

    private float longitude;

    private float accuracy;

    private String province;

    private String city;

    private String name;

    private String address;

    public LocationInfo(float latitude, float longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
