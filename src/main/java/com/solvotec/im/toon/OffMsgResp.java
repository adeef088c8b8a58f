/*
 * Carries a batch of offline messages as OffMsgItem entries, together with a result code and the
 * request id, encoded under JCE tags 0, 1 and 2. The list at tag 0 is always written and must be
 * present on read, while code and req_id are optional. A static prototype list lets readFrom
 * decode the entries.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OffMsgResp extends JceStruct {
    public java.util.ArrayList<com.solvotec.im.toon.OffMsgItem> msgs = null;
    public int code = 0;
    /**
     * Written only when non-null, so a null req_id simply drops tag 2 from the encoding.
     */
    public String req_id = "";

    public OffMsgResp() {
    }

    public OffMsgResp(java.util.ArrayList<com.solvotec.im.toon.OffMsgItem> msgs, int code, String req_id) {
        this.msgs = msgs;
        this.code = code;
        this.req_id = req_id;
    }

    public java.util.ArrayList<com.solvotec.im.toon.OffMsgItem> getMsgs() {
        return this.msgs;
    }

    public void setMsgs(java.util.ArrayList<com.solvotec.im.toon.OffMsgItem> msgs) {
        this.msgs = msgs;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReq_id() {
        return this.req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String className() {
        return "Toon.OffMsgResp";
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.msgs, "msgs");
        _ds.display(this.code, "code");
        _ds.display(this.req_id, "req_id");
    }

    public boolean equals(Object o) {
        OffMsgResp t = (OffMsgResp) o;
        return JceUtil.equals(this.msgs, t.msgs)
                && JceUtil.equals(this.code, t.code)
                && JceUtil.equals(this.req_id, t.req_id);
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
        os.write(this.msgs, 0);
        os.write(this.code, 1);
        if (null != this.req_id) {
            os.write(this.req_id, 2);
        }
    }

    /**
     * Holds one default OffMsgItem as the element template for list decoding. It is static, so it
     * is created on the first readFrom call and reused by every later call on any instance.
     */
    static ArrayList<com.solvotec.im.toon.OffMsgItem> cache_msgs;

    public void readFrom(JceInputStream is) {
        if (null == cache_msgs) {
            cache_msgs = new ArrayList<com.solvotec.im.toon.OffMsgItem>();
            com.solvotec.im.toon.OffMsgItem prototype = new com.solvotec.im.toon.OffMsgItem();
            cache_msgs.add(prototype);
        }
        this.msgs = (java.util.ArrayList<com.solvotec.im.toon.OffMsgItem>) is.read(cache_msgs, 0, true);
        // When tag 1 is missing, code keeps its current value, which is 0 on a new instance.
        this.code = is.read(this.code, 1, false);
        // Tag 2 may be absent, matching the null check in writeTo.
        this.req_id = is.readString(2, false);
    }
}
