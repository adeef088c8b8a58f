/*
 * Holds a point-to-point message request with fourteen JCE-tagged fields, 0 to 13, covering
 * identity, timing, endpoints, push text, raw content bytes, status, priority, flags and the
 * receiver's user systems. writeTo and readFrom pair up by tag number, and msg_id, from and to
 * (tags 0, 4, 5) are written unconditionally and read as required, while the other reference
 * fields are optional. Decoding the byte array and the string list relies on static prototype
 * objects shared by all instances, created the first time readFrom runs.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 点点消息请求结构
 */
public final class MsgReq extends JceStruct
{
    public String className()
    {
        return "Toon.MsgReq";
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
     * 消息时间戳
     */
    public long timestamp = 0;
     public long getTimestamp()
    {
        return timestamp;
    }
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * 消息缓存过期时间
     */
    public long expire_time = 0;
     public long getExpire_time()
    {
        return expire_time;
    }
    public void setExpire_time(long expire_time)
    {
        this.expire_time = expire_time;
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
     * 消息接收者的终端ID
     */
    public String to_client_id = "";
     public String getTo_client_id()
    {
        return to_client_id;
    }
    public void setTo_client_id(String to_client_id)
    {
        this.to_client_id = to_client_id;
    }

    /**
     * 点点消息对应的push信息
     */
    public String pushinfo = "";
     public String getPushinfo()
    {
        return pushinfo;
    }
    public void setPushinfo(String pushinfo)
    {
        this.pushinfo = pushinfo;
    }

    /**
     * 消息内容
     */
    public byte[] content = null;
     public byte[] getContent()
    {
        return content;
    }
    public void setContent(byte[] content)
    {
        this.content = content;
    }

    /**
     * 消息存储状态
     */
    public int status = 0;
     public int getStatus()
    {
        return status;
    }
    public void setStatus(int status)
    {
        this.status = status;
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
     * 消息发送人的终端ID
     */
    public String from_client_id = "";
     public String getFrom_client_id()
    {
        return from_client_id;
    }
    public void setFrom_client_id(String from_client_id)
    {
        this.from_client_id = from_client_id;
    }

    /**
     * 接收者所用用户体系
     */
    public ArrayList<String> to_toon_type = null;
     public ArrayList<String> getTo_toon_type()
    {
        return to_toon_type;
    }
    public void setTo_toon_type(ArrayList<String> to_toon_type)
    {
        this.to_toon_type = to_toon_type;
    }

    /**
     * Routes each initializer through its setter, leaving empty strings, zero numbers, and null
     * content and to_toon_type.
     */
    public MsgReq()
    {
        setMsg_id(msg_id);
        setSeq_id(seq_id);
        setTimestamp(timestamp);
        setExpire_time(expire_time);
        setFrom(from);
        setTo(to);
        setTo_client_id(to_client_id);
        setPushinfo(pushinfo);
        setContent(content);
        setStatus(status);
        setPriority(priority);
        setFlags(flags);
        setFrom_client_id(from_client_id);
        setTo_toon_type(to_toon_type);
    }
    public MsgReq(String msg_id,long seq_id,long timestamp,long expire_time,String from,String to,String to_client_id,String pushinfo,byte[] content,int status,int priority,long flags,String from_client_id,ArrayList<String> to_toon_type)
    {
        setMsg_id(msg_id);
        setSeq_id(seq_id);
        setTimestamp(timestamp);
        setExpire_time(expire_time);
        setFrom(from);
        setTo(to);
        setTo_client_id(to_client_id);
        setPushinfo(pushinfo);
        setContent(content);
        setStatus(status);
        setPriority(priority);
        setFlags(flags);
        setFrom_client_id(from_client_id);
        setTo_toon_type(to_toon_type);
    }
    /**
     * The argument must be a non-null MsgReq, since it is cast and read without a check; all
     * fourteen fields take part in the comparison.
     */
    public boolean equals(Object o)
    {
        MsgReq t = (MsgReq) o;
        return (
		JceUtil.equals(msg_id, t.msg_id)
		&& JceUtil.equals(seq_id, t.seq_id)
		&& JceUtil.equals(timestamp, t.timestamp)
		&& JceUtil.equals(expire_time, t.expire_time)
		&& JceUtil.equals(from, t.from)
		&& JceUtil.equals(to, t.to)
		&& JceUtil.equals(to_client_id, t.to_client_id)
		&& JceUtil.equals(pushinfo, t.pushinfo)
		&& JceUtil.equals(content, t.content)
		&& JceUtil.equals(status, t.status)
		&& JceUtil.equals(priority, t.priority)
		&& JceUtil.equals(flags, t.flags)
		&& JceUtil.equals(from_client_id, t.from_client_id)
		&& JceUtil.equals(to_toon_type, t.to_toon_type)
        );
    }
    /**
     * Result is null only when super.clone throws and assertions are off, since the assert is then
     * skipped.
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
        // Tags 0, 4 and 5 have no null guard, so msg_id, from and to must be non-null before
        // encoding; the matching reads treat them as required.
        _os.write(msg_id, 0);
        _os.write(seq_id, 1);
        _os.write(timestamp, 2);
        _os.write(expire_time, 3);
        _os.write(from, 4);
        _os.write(to, 5);
        // Optional strings are omitted when null, so the receiver finds their tags absent.
        if(null != this.to_client_id) {		_os.write(to_client_id, 6);
	}

        if(null != this.pushinfo) {		_os.write(pushinfo, 7);
	}

        // Content is likewise left out only when null; an empty array is still written under tag
        // 8.
        if(null != this.content) {		_os.write(content, 8);
	}

        _os.write(status, 9);
        _os.write(priority, 10);
        _os.write(flags, 11);
        if(null != this.from_client_id) {		_os.write(from_client_id, 12);
	}

        // A null to_toon_type omits tag 13 entirely, which encodes differently from writing an
        // empty list.
        if(null != this.to_toon_type) {		_os.write(to_toon_type, 13);
	}

    }
    /**
     * Static type prototypes for readFrom, shared across all MsgReq instances and kept once built.
     */
    static byte[] cache_content;
    static ArrayList<String> cache_to_toon_type;

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is)
    {
        // The require flag is true here and for from and to, so input lacking any of these tags is
        // rejected by the stream instead of being defaulted.
        setMsg_id(_is.readString(0, true));
        // Numeric reads pass the current field value as the fallback for a missing tag, so after
        // the default constructor a missing seq_id stays 0.
        setSeq_id(_is.read(seq_id, 1, false));
        setTimestamp(_is.read(timestamp, 2, false));
        setExpire_time(_is.read(expire_time, 3, false));
        setFrom(_is.readString(4, true));
        setTo(_is.readString(5, true));
        setTo_client_id(_is.readString(6, false));
        setPushinfo(_is.readString(7, false));
        // The one-byte array serves as a type prototype telling the stream to decode tag 8 as
        // bytes; the value stored is the array that read returns.
        if (null == cache_content) {
            cache_content = new byte[] {(byte) 0};
        }
        setContent((byte[]) _is.read(cache_content, 8, false));
        setStatus(_is.read(status, 9, false));
        setPriority(_is.read(priority, 10, false));
        setFlags(_is.read(flags, 11, false));
        setFrom_client_id(_is.readString(12, false));
        // A list holding one empty string tells the stream that tag 13 is a list of strings; the
        // cast restores the generic type erased at runtime, which is why the unchecked warning is
        // suppressed.
        if(null == cache_to_toon_type) {
            cache_to_toon_type = new ArrayList<String>();
            cache_to_toon_type.add("");
        }
        setTo_toon_type((ArrayList<String>) _is.read(cache_to_toon_type, 13, false));
    }
    /**
     * Writes all fourteen fields by name into _os at depth _level, including the raw content
     * bytes.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(msg_id,"msg_id");
	    _ds.display(seq_id,"seq_id");
	    _ds.display(timestamp,"timestamp");
	    _ds.display(expire_time,"expire_time");
	    _ds.display(from,"from");
	    _ds.display(to,"to");
	    _ds.display(to_client_id,"to_client_id");
	    _ds.display(pushinfo,"pushinfo");
	    _ds.display(content,"content");
	    _ds.display(status,"status");
	    _ds.display(priority,"priority");
	    _ds.display(flags,"flags");
	    _ds.display(from_client_id,"from_client_id");
	    _ds.display(to_toon_type,"to_toon_type");
    }
}
