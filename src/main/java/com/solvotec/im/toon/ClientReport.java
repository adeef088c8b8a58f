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
 * Report a client sends with TMTP type CLIENT_REPORT (69), boxed by ClientReportHolder. No field
 * of it is read or written by the app yet, so it carries none.
 */
public final class ClientReport extends JceStruct {

    public ClientReport() {
    }

    public String className() {
        return "Toon.ClientReport";
    }

    public boolean equals(Object o) {
        return o instanceof ClientReport;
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
