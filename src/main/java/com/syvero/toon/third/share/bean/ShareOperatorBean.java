/*
 * Three pairs of a route url with its params. CommonSharePanel.dealData sets only the first pair.
 * share opens that url through AndroidRouter when it is non-empty, instead of showing the system
 * share sheet.
 */
package com.syvero.toon.third.share.bean;

/**
 * What a channel does in the app: the route url to open with its params (and another one and a
 * log route, where given).
 */
public class ShareOperatorBean {

    /**
     * A null or empty url makes share fall back to the system share sheet for this channel.
     */
    private String shareOperatorUrl;
    /**
     * Held as Object. share copies it into the route's params only when it is a Map, so any other
     * value is dropped, and share always puts its own activity entry on top.
     */
    private Object shareOperatorParams;
    private String shareOtherOperatorUrl;
    private Object shareOtherOperatorParams;
    private String shareOperatorLoggerUrl;
    private Object shareOperatorLoggerParams;

    public String getShareOperatorUrl() {
        return shareOperatorUrl;
    }

    public void setShareOperatorUrl(String shareOperatorUrl) {
        this.shareOperatorUrl = shareOperatorUrl;
    }

    public Object getShareOperatorParams() {
        return shareOperatorParams;
    }

    public void setShareOperatorParams(Object shareOperatorParams) {
        this.shareOperatorParams = shareOperatorParams;
    }

    public String getShareOtherOperatorUrl() {
        return shareOtherOperatorUrl;
    }

    public void setShareOtherOperatorUrl(String shareOtherOperatorUrl) {
        this.shareOtherOperatorUrl = shareOtherOperatorUrl;
    }

    public Object getShareOtherOperatorParams() {
        return shareOtherOperatorParams;
    }

    public void setShareOtherOperatorParams(Object shareOtherOperatorParams) {
        this.shareOtherOperatorParams = shareOtherOperatorParams;
    }

    public String getShareOperatorLoggerUrl() {
        return shareOperatorLoggerUrl;
    }

    public void setShareOperatorLoggerUrl(String shareOperatorLoggerUrl) {
        this.shareOperatorLoggerUrl = shareOperatorLoggerUrl;
    }

    public Object getShareOperatorLoggerParams() {
        return shareOperatorLoggerParams;
    }

    public void setShareOperatorLoggerParams(Object shareOperatorLoggerParams) {
        this.shareOperatorLoggerParams = shareOperatorLoggerParams;
    }
}
