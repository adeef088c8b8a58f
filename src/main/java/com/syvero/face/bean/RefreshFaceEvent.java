/*
 * Holds a single int code describing the change; it is 0 until set.
 */
package com.syvero.face.bean;

/**
 * Bus event: the emoji packs changed (type says how).
 */
public class RefreshFaceEvent implements java.io.Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
