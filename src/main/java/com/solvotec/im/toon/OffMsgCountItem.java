/*
 * Holds one entry of an offline-message count listing and converts it to and from the JCE tagged
 * binary format. The entry is a count, a type, a sequence id, an optional list of MsgReq and a
 * second sequence id. writeTo emits the fields under tags 1 to 5 and readFrom reads the same tags
 * back, so the two methods must keep the same tag for each field. Decoding the list relies on a
 * static prototype list that is built on the first readFrom call and shared by all instances.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OffMsgCountItem extends JceStruct {
    /**
     * Starts at -1 rather than 0. Because readFrom reads tag 1 as optional, a decoded item whose
     * input lacked a count keeps whatever value the field held, which is -1 on a fresh instance.
     */
    public int count = -1;
    public int type = 0;
    public long seq_id = 0;
    public java.util.ArrayList<com.solvotec.im.toon.MsgReq> msgs = null;
    public long seq_id_priority = 0;

    public OffMsgCountItem() {
    }

    public OffMsgCountItem(int count, int type, long seq_id, java.util.ArrayList<com.solvotec.im.toon.MsgReq> msgs, long seq_id_priority) {
        this.count = count;
        this.type = type;
        this.seq_id = seq_id;
        this.msgs = msgs;
        this.seq_id_priority = seq_id_priority;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSeq_id() {
        return this.seq_id;
    }

    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
    }

    public java.util.ArrayList<com.solvotec.im.toon.MsgReq> getMsgs() {
        return this.msgs;
    }

    public void setMsgs(java.util.ArrayList<com.solvotec.im.toon.MsgReq> msgs) {
        this.msgs = msgs;
    }

    public long getSeq_id_priority() {
        return this.seq_id_priority;
    }

    public void setSeq_id_priority(long seq_id_priority) {
        this.seq_id_priority = seq_id_priority;
    }

    public String className() {
        return "Toon.OffMsgCountItem";
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.count, "count");
        _ds.display(this.type, "type");
        _ds.display(this.seq_id, "seq_id");
        _ds.display(this.msgs, "msgs");
        _ds.display(this.seq_id_priority, "seq_id_priority");
    }

    public boolean equals(Object o) {
        OffMsgCountItem t = (OffMsgCountItem) o;
        return JceUtil.equals(this.count, t.count)
                && JceUtil.equals(this.type, t.type)
                && JceUtil.equals(this.seq_id, t.seq_id)
                && JceUtil.equals(this.msgs, t.msgs)
                && JceUtil.equals(this.seq_id_priority, t.seq_id_priority);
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

    /**
     * The msgs list is skipped when null, so a null list and an absent tag 4 look the same on the
     * wire. The other four fields are always written.
     */
    public void writeTo(JceOutputStream os) {
        os.write(this.count, 1);
        os.write(this.type, 2);
        os.write(this.seq_id, 3);
        if (null != this.msgs) {
            os.write(this.msgs, 4);
        }
        os.write(this.seq_id_priority, 5);
    }

    /**
     * Shared by every instance and filled once with a single default MsgReq, which the stream uses
     * as the template for decoding each list element.
     */
    static ArrayList<com.solvotec.im.toon.MsgReq> cache_msgs;

    public void readFrom(JceInputStream is) {
        this.count = is.read(this.count, 1, false);
        // Type and seq_id are read as required, so input without tag 2 or tag 3 makes the read
        // fail. Tags 1, 4 and 5 may be absent, and those fields then keep their current values.
        this.type = is.read(this.type, 2, true);
        this.seq_id = is.read(this.seq_id, 3, true);
        if (null == cache_msgs) {
            cache_msgs = new ArrayList<com.solvotec.im.toon.MsgReq>();
            com.solvotec.im.toon.MsgReq prototype = new com.solvotec.im.toon.MsgReq();
            cache_msgs.add(prototype);
        }
        this.msgs = (java.util.ArrayList<com.solvotec.im.toon.MsgReq>) is.read(cache_msgs, 4, false);
        this.seq_id_priority = is.read(this.seq_id_priority, 5, false);
    }
}
