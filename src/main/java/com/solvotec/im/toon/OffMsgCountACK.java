/*
 * Wraps a list of MsgAck structures, the acknowledgements for offline messages, as a single JCE
 * struct under tag 0 that is required on read.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 点点离线消息应答结构
 */
public final class OffMsgCountACK extends JceStruct
{
    public String className()
    {
        return "Toon.OffMsgCountACK";
    }

    /**
     * 离线消息ACK
     */
    public ArrayList<MsgAck> acks = null;
     public ArrayList<MsgAck> getAcks()
    {
        return acks;
    }
    public void setAcks(ArrayList<MsgAck> acks)
    {
        this.acks = acks;
    }

    /**
     * acks stays null after this constructor, and writeTo writes tag 0 without a null check, so
     * set acks before encoding.
     */
    public OffMsgCountACK()
    {
        setAcks(acks);
    }
    public OffMsgCountACK(ArrayList<MsgAck> acks)
    {
        setAcks(acks);
    }
    public boolean equals(Object o)
    {
        OffMsgCountACK t = (OffMsgCountACK) o;
        return (
		JceUtil.equals(acks, t.acks)
        );
    }
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        } catch (CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(acks, 0);
    }
    /**
     * Shared static prototype: a one-element list whose MsgAck tells the stream how to decode each
     * list element, built on the first readFrom.
     */
    static ArrayList<MsgAck> cache_acks;

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is)
    {
        if(null == cache_acks) {
            cache_acks = new ArrayList<MsgAck>();
            cache_acks.add(new MsgAck());
        }
        // The require flag is true, so input without tag 0 is rejected rather than yielding a null
        // list.
        setAcks((ArrayList<MsgAck>) _is.read(cache_acks, 0, true));
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(acks,"acks");
    }
}
