/*
 * Keeps the state a message needs while it waits for its ack: the id, the time of the last send,
 * the flags and a retry count.
 */
package com.solvotec.im.connect.packet;

/**
 * A message packet (packet type 2): it stays in the connection's sending list, and is sent again
 * with the ISDUP flag, until the server acknowledges its msgId.
 */
public abstract class PacketBaseMsg extends Packet {
    protected String msgId;
    /** Time of the last send, in seconds. */
    protected long timeStamp;
    protected long flags;
    /**
     * Starts at 0 and only ever rises through incRetryTimes; nothing here resets it.
     */
    protected int retryTimes;

    @Override
    public int getPacketType() {
        return 2;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void incRetryTimes() {
        retryTimes++;
    }
}
