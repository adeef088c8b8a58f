/*
 * Empty JCE struct: writeTo emits nothing and readFrom consumes nothing, so it has no content of
 * its own and any two instances are equal. className gives the name the JCE framework uses for
 * this type.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One stored message of an OffMsgResp. No field of it is read or written by the app yet, so it
 * carries none; the reply's list length still tells how many items came.
 */
public final class OffMsgItem extends JceStruct {

    public OffMsgItem() {
    }

    public String className() {
        return "Toon.OffMsgItem";
    }

    public boolean equals(Object o) {
        return o instanceof OffMsgItem;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream os) {
    }

    public void readFrom(JceInputStream is) {
    }
}
