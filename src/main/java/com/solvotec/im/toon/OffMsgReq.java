/*
 * Describes a request to pull offline messages between a sender and a receiver, and encodes it as
 * JCE tags 0 to 6. Besides the two parties it holds a sequence id, a message type, a number of
 * messages, a priority and a request id. readFrom treats tags 0 to 4 as required and tags 5 and 6
 * as optional, so a peer may omit priority and req_id but none of the others.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OffMsgReq extends JceStruct {
    public long seq_id = 0;
    // 发送方
    public String from = "";
    // 接收方
    public String to = "";
    public int type = 0;
    // 拉多少条消息
    public int count = 0;
    public int priority = 0;
    /**
     * Defaults to the empty string. It is the only field that writeTo skips when null.
     */
    public String req_id = "";

    public OffMsgReq() {
    }

    /**
     * Stores the arguments as given, with no checks, so null strings passed here reach writeTo
     * unchanged.
     */
    public OffMsgReq(long seq_id, String from, String to, int type, int count, int priority, String req_id) {
        this.seq_id = seq_id;
        this.from = from;
        this.to = to;
        this.type = type;
        this.count = count;
        this.priority = priority;
        this.req_id = req_id;
    }

    public long getSeq_id() {
        return this.seq_id;
    }

    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return this.to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getReq_id() {
        return this.req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String className() {
        return "Toon.OffMsgReq";
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.seq_id, "seq_id");
        _ds.display(this.from, "from");
        _ds.display(this.to, "to");
        _ds.display(this.type, "type");
        _ds.display(this.count, "count");
        _ds.display(this.priority, "priority");
        _ds.display(this.req_id, "req_id");
    }

    /**
     * Compares all seven fields, so two requests that differ only in req_id are unequal.
     */
    public boolean equals(Object o) {
        OffMsgReq t = (OffMsgReq) o;
        return JceUtil.equals(this.seq_id, t.seq_id)
                && JceUtil.equals(this.from, t.from)
                && JceUtil.equals(this.to, t.to)
                && JceUtil.equals(this.type, t.type)
                && JceUtil.equals(this.count, t.count)
                && JceUtil.equals(this.priority, t.priority)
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

    /**
     * Fields go out in tag order 0 to 6. From and to are written without a null check, unlike
     * req_id at tag 6.
     */
    public void writeTo(JceOutputStream os) {
        os.write(this.seq_id, 0);
        os.write(this.from, 1);
        os.write(this.to, 2);
        os.write(this.type, 3);
        os.write(this.count, 4);
        os.write(this.priority, 5);
        if (null != this.req_id) {
            os.write(this.req_id, 6);
        }
    }

    public void readFrom(JceInputStream is) {
        this.seq_id = is.read(this.seq_id, 0, true);
        this.from = is.readString(1, true);
        this.to = is.readString(2, true);
        this.type = is.read(this.type, 3, true);
        // Count is required, while priority, read just after it, is optional. If tag 5 is absent,
        // priority keeps its prior value, which is 0 on a fresh object.
        this.count = is.read(this.count, 4, true);
        this.priority = is.read(this.priority, 5, false);
        // Read with the optional flag, matching writeTo, which leaves tag 6 out when req_id is
        // null.
        this.req_id = is.readString(6, false);
    }
}
