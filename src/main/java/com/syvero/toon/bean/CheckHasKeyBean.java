/*
 * Serializable holder of a key string and two flags, hadKey and letter, read and written through
 * plain accessors with no checks. Both flags start false and the key starts null.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class CheckHasKeyBean implements Serializable {

    private String key;
    private boolean hadKey;
    private boolean letter;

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

    public boolean isLetter() {
        return letter;
    }

    public void setLetter(boolean letter) {
        this.letter = letter;
    }
}
