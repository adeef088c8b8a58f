/*
 * Serializable record of one group hit from full-text search: an argId, two body strings, a feedId
 * and a type. Plain accessors move the values in and out with no checks or conversion, and unset
 * fields read as null.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class FullTextSearchGroupInfoBean implements Serializable {

    private String argId;
    private String body1;
    private String body2;
    private String feedId;
    /**
     * The type is held as a String, so compare it with equals and not with ==.
     */
    private String type;

    public String getArgId() {
        return argId;
    }

    public void setArgId(String argId) {
        this.argId = argId;
    }

    public String getBody1() {
        return body1;
    }

    public void setBody1(String body1) {
        this.body1 = body1;
    }

    public String getBody2() {
        return body2;
    }

    public void setBody2(String body2) {
        this.body2 = body2;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
