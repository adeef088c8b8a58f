/*
 * Carries one message as a Parcelable. The Parcel constructor and writeToParcel move the four
 * inherited fields (msgId, timeStamp, flags, retryTimes) and then this class's own fields in one
 * fixed order, and CREATOR lets the system rebuild instances from that stream. Everything else is
 * plain getters and setters. The own field timestamp and the inherited timeStamp are separate
 * fields, and both travel.
 */
package com.solvotec.im.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvotec.im.connect.packet.PacketBaseMsg;

import java.util.ArrayList;

/**
 * A chat message between the box (the IM connection) and the center (the app's message
 * processing): one MsgReq with the ids the receive filter needs. {@code fromUserId} is the sender's
 * user id (from_client_id on the wire), {@code userId} the receiver's (to_client_id), {@code content}
 * the UTF-8 JSON of the message.
 */
public class PacketMsg extends PacketBaseMsg implements Parcelable {
    private int type;
    private long seqId;
    private long oldSeqId;
    private int priority;
    private long timestamp;
    private String fromId;
    private String toId;
    private String fromUserId;
    private String userId;
    private String pushInfo;
    private String content;
    private long readSeqId;
    private int unReadNum;
    private long sessionVersion;
    private String reqId;
    private ArrayList<String> to_toon_type;
    private boolean isPush;
    private int status;

    /**
     * Leaves every field at its default (null, 0, false); callers fill it through the setters.
     */
    public PacketMsg() {
    }

    /**
     * Reads must mirror writeToParcel exactly in order and width, readLong for writeLong and so
     * on. A field added, removed or moved on one side only shifts every later value and corrupts
     * the object.
     */
    protected PacketMsg(Parcel in) {
        msgId = in.readString();
        timeStamp = in.readLong();
        flags = in.readLong();
        retryTimes = in.readInt();
        type = in.readInt();
        seqId = in.readLong();
        oldSeqId = in.readLong();
        priority = in.readInt();
        timestamp = in.readLong();
        fromId = in.readString();
        toId = in.readString();
        fromUserId = in.readString();
        userId = in.readString();
        pushInfo = in.readString();
        content = in.readString();
        readSeqId = in.readLong();
        unReadNum = in.readInt();
        sessionVersion = in.readLong();
        reqId = in.readString();
        // createStringArrayList is the reading counterpart of the writeStringList call in
        // writeToParcel.
        to_toon_type = in.createStringArrayList();
        // The boolean travels as an int, 1 or 0, so any nonzero value read back means true.
        isPush = in.readInt() != 0;
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flagsOfParcel) {
        dest.writeString(msgId);
        dest.writeLong(timeStamp);
        dest.writeLong(flags);
        dest.writeInt(retryTimes);
        dest.writeInt(type);
        dest.writeLong(seqId);
        dest.writeLong(oldSeqId);
        dest.writeInt(priority);
        dest.writeLong(timestamp);
        dest.writeString(fromId);
        dest.writeString(toId);
        dest.writeString(fromUserId);
        dest.writeString(userId);
        dest.writeString(pushInfo);
        dest.writeString(content);
        dest.writeLong(readSeqId);
        dest.writeInt(unReadNum);
        dest.writeLong(sessionVersion);
        dest.writeString(reqId);
        dest.writeStringList(to_toon_type);
        dest.writeInt(isPush ? 1 : 0);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this: createFromParcel rebuilds one message and newArray sizes arrays of
     * them.
     */
    public static final Creator<PacketMsg> CREATOR = new Creator<PacketMsg>() {
        @Override
        public PacketMsg createFromParcel(Parcel in) {
            // The protected Parcel constructor is the only way a parcelled message is rebuilt.
            return new PacketMsg(in);
        }

        @Override
        public PacketMsg[] newArray(int size) {
            return new PacketMsg[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReadSeqId() {
        return readSeqId;
    }

    public void setReadSeqId(long readSeqId) {
        this.readSeqId = readSeqId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getSessionVersion() {
        return sessionVersion;
    }

    public void setSessionVersion(long sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes change this message.
     */
    public ArrayList<String> getTo_toon_type() {
        return to_toon_type;
    }

    public void setTo_toon_type(ArrayList<String> to_toon_type) {
        // Stores the caller's list reference, not a copy.
        this.to_toon_type = to_toon_type;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
