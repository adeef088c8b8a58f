/*
 * A new form has version 0 and so asks for the full list.
 */
package com.syvero.contact.bean;

/**
 * Input of loading the friends of my cards: the version of the last load (0 for all).
 */
public class TNPContactFeedInputForm {

    private long version;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
