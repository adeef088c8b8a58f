/*
 * Serializable record of one message hit from full-text search: the message id, its sequence id,
 * the feed ids of the talker and of my card, the body text, a type string and a count. Accessors
 * copy values in and out unchanged, with no validation.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class FullTextSearchMessageBean implements Serializable {

    private String msgId;
    /**
     * A long, so sequence numbers beyond the int range fit without overflow.
     */
    private long seqId;
    private String talkerFeedId;
    private String myFeedId;
    private String body;
    private String type;
    /**
     * Starts at 0 when never set, so an unset count can't be told apart from a real zero.
     */
    private int count;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getTalkerFeedId() {
        return talkerFeedId;
    }

    public void setTalkerFeedId(String talkerFeedId) {
        this.talkerFeedId = talkerFeedId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
