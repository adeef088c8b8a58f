/*
 * Serializable map location made of content text, location text, latitude and longitude as
 * doubles, and a url, moved through plain accessors. The coordinates are not range-checked and
 * default to 0.0, so an unset point reads as 0, 0.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class PluginMapLocationBean implements Serializable {

    private String content;
    private String location;
    private double latitude;
    private double longitude;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
