/*
 * Pairs a key with a flag telling whether it was found.
 */
package com.syvero.toon.message.chat.bean;

/**
 * Whether a key was found.
 */
public class CheckHasKeyBean implements java.io.Serializable {
    private String key;
    /**
     * Defaults to false, so a bean whose flag was never set reads as not found.
     */
    private boolean hadKey;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isHadKey() {
        return hadKey;
    }

    public void setHadKey(boolean hadKey) {
        this.hadKey = hadKey;
    }

}
