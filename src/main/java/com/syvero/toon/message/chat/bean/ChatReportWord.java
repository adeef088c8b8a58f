/*
 * Serializable record of one message in a report: the card id and from value of its sender, its
 * type and time, and whichever content its type carries, which is text, a url or a location. Every
 * value, time and coordinates included, is kept as a string with no parsing or checks, so the
 * caller decides each format; fields never set stay null.
 */
package com.syvero.toon.message.chat.bean;

/**
 * One reported message: sender, type, time and its text, url or location.
 */
public class ChatReportWord implements java.io.Serializable {
    private String feedId;
    private String from;
    private String type;
    private String time;
    private String text;
    private String url;
    /**
     * Latitude and longitude of a location message, as text.
     */
    private String lat;
    private String lon;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

}
