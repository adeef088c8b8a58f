/*
 * Carries the reply to an offline-message count request: a list of OffMsgCountItem entries and a
 * result code, encoded under JCE tags 0 and 1. readFrom reuses one static prototype list to decode
 * the entries, and each entry is then filled by OffMsgCountItem.readFrom.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OffMsgCountResp extends JceStruct {
    public java.util.ArrayList<com.solvotec.im.toon.OffMsgCountItem> msg_counts = null;
    public int code = 0;

    public OffMsgCountResp() {
    }

    public OffMsgCountResp(java.util.ArrayList<com.solvotec.im.toon.OffMsgCountItem> msg_counts, int code) {
        this.msg_counts = msg_counts;
        this.code = code;
    }

    public java.util.ArrayList<com.solvotec.im.toon.OffMsgCountItem> getMsg_counts() {
        return this.msg_counts;
    }

    public void setMsg_counts(java.util.ArrayList<com.solvotec.im.toon.OffMsgCountItem> msg_counts) {
        this.msg_counts = msg_counts;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String className() {
        return "Toon.OffMsgCountResp";
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.msg_counts, "msg_counts");
        _ds.display(this.code, "code");
    }

    public boolean equals(Object o) {
        OffMsgCountResp t = (OffMsgCountResp) o;
        return JceUtil.equals(this.msg_counts, t.msg_counts)
                && JceUtil.equals(this.code, t.code);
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
        // The list is written unconditionally, and readFrom treats tag 0 as required, so both
        // sides assume msg_counts is present.
        os.write(this.msg_counts, 0);
        os.write(this.code, 1);
    }

    /**
     * Built lazily with one default OffMsgCountItem and kept for the life of the class. It only
     * tells the stream what element type to build for each entry.
     */
    static ArrayList<com.solvotec.im.toon.OffMsgCountItem> cache_msg_counts;

    public void readFrom(JceInputStream is) {
        if (null == cache_msg_counts) {
            cache_msg_counts = new ArrayList<com.solvotec.im.toon.OffMsgCountItem>();
            com.solvotec.im.toon.OffMsgCountItem prototype = new com.solvotec.im.toon.OffMsgCountItem();
            cache_msg_counts.add(prototype);
        }
        this.msg_counts = (java.util.ArrayList<com.solvotec.im.toon.OffMsgCountItem>) is.read(cache_msg_counts, 0, true);
        // Code is optional. When tag 1 is missing, the field keeps its current value, which is 0
        // on a new instance.
        this.code = is.read(this.code, 1, false);
    }
}
