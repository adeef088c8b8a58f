/*
 * Carries the acknowledgement for a point-to-point message, encoded with JCE tags 0 to 7: message
 * id, sequence id, signalling type, source, receiver, priority, flags and return code. writeTo and
 * readFrom must use the same tag for each field, because the tag number rather than the field
 * order identifies a value on the wire; display renders the same fields for logging. Every field
 * is read with the require flag off, so an ack missing some tags still decodes.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 点点消息应答结构
 */
public final class MsgAck extends JceStruct
{
    public String className()
    {
        return "Toon.MsgAck";
    }

    /**
     * 消息ID
     */
    public String msg_id = "";
     public String getMsg_id()
    {
        return msg_id;
    }
    public void setMsg_id(String msg_id)
    {
        this.msg_id = msg_id;
    }

    /**
     * 消息序列号
     */
    public long seq_id = 0;
     public long getSeq_id()
    {
        return seq_id;
    }
    public void setSeq_id(long seq_id)
    {
        this.seq_id = seq_id;
    }

    /**
     * 消息对应的信令类型
     */
    public int type = 0;
     public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * 消息来源号
     */
    public String from = "";
     public String getFrom()
    {
        return from;
    }
    public void setFrom(String from)
    {
        this.from = from;
    }

    /**
     * 消息的接受号
     */
    public String to = "";
     public String getTo()
    {
        return to;
    }
    public void setTo(String to)
    {
        this.to = to;
    }

    /**
     * 消息的发送优先类
     */
    public int priority = 0;
     public int getPriority()
    {
        return priority;
    }
    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * 其它选项标志
     */
    public long flags = 0;
     public long getFlags()
    {
        return flags;
    }
    public void setFlags(long flags)
    {
        this.flags = flags;
    }

    /**
     * 消息返回码
     */
    public int retcode = 0;
     public int getRetcode()
    {
        return retcode;
    }
    public void setRetcode(int retcode)
    {
        this.retcode = retcode;
    }

    /**
     * Passes each field's initializer value back through its setter, so a fresh ack has empty
     * strings and zeros.
     */
    public MsgAck()
    {
        setMsg_id(msg_id);
        setSeq_id(seq_id);
        setType(type);
        setFrom(from);
        setTo(to);
        setPriority(priority);
        setFlags(flags);
        setRetcode(retcode);
    }
    public MsgAck(String msg_id,long seq_id,int type,String from,String to,int priority,long flags,int retcode)
    {
        setMsg_id(msg_id);
        setSeq_id(seq_id);
        setType(type);
        setFrom(from);
        setTo(to);
        setPriority(priority);
        setFlags(flags);
        setRetcode(retcode);
    }
    /**
     * The argument must be a non-null MsgAck, since it is cast and dereferenced without a check;
     * all eight fields are compared through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        MsgAck t = (MsgAck) o;
        return (
		JceUtil.equals(msg_id, t.msg_id)
		&& JceUtil.equals(seq_id, t.seq_id)
		&& JceUtil.equals(type, t.type)
		&& JceUtil.equals(from, t.from)
		&& JceUtil.equals(to, t.to)
		&& JceUtil.equals(priority, t.priority)
		&& JceUtil.equals(flags, t.flags)
		&& JceUtil.equals(retcode, t.retcode)
        );
    }
    /**
     * Null comes back only if super.clone throws and assertions are disabled, because the assert
     * is then skipped.
     */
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
        // Null strings are skipped rather than written, so the reader sees the tag as absent; only
        // tags 0, 3 and 4 need this guard because the other fields are primitives.
        if(null != this.msg_id) {		_os.write(msg_id, 0);
	}

        _os.write(seq_id, 1);
        _os.write(type, 2);
        if(null != this.from) {		_os.write(from, 3);
	}

        if(null != this.to) {		_os.write(to, 4);
	}

        _os.write(priority, 5);
        _os.write(flags, 6);
        _os.write(retcode, 7);
    }

    public void readFrom(JceInputStream _is)
    {
        // Every read passes false as the require flag, matching the optional writes; for
        // primitives the current field value is passed in as the fallback used when the tag is
        // missing.
        setMsg_id(_is.readString(0, false));
        setSeq_id(_is.read(seq_id, 1, false));
        setType(_is.read(type, 2, false));
        setFrom(_is.readString(3, false));
        setTo(_is.readString(4, false));
        setPriority(_is.read(priority, 5, false));
        setFlags(_is.read(flags, 6, false));
        setRetcode(_is.read(retcode, 7, false));
    }
    /**
     * Appends every field with its name to _os through JceDisplayer at nesting depth _level, in
     * tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(msg_id,"msg_id");
	    _ds.display(seq_id,"seq_id");
	    _ds.display(type,"type");
	    _ds.display(from,"from");
	    _ds.display(to,"to");
	    _ds.display(priority,"priority");
	    _ds.display(flags,"flags");
	    _ds.display(retcode,"retcode");
    }
}
