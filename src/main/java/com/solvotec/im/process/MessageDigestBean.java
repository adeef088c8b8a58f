package com.solvotec.im.process;

import com.solvotec.im.toon.Feed;
import java.util.List;

/**
 * Digest of a conversation, stored as JSON with the recent conversation: the last message text, a draft,
 * and the @ mention that the list shows until it is read (digest type 2 @, 3 plain message).
 */
public class MessageDigestBean implements java.io.Serializable {
    private int digestType;
    private String msgDigest;
    private String draftDigest;
    private int atType;
    private String atMsgId;
    private List<Feed> atFeeds;

    /**
     * Forgets the @ mention, once the conversation has been read.
     */
    public void clearAtMsg() {
        atType = 0;
        atMsgId = null;
        atFeeds = null;
    }

    public int getDigestType() {
        return digestType;
    }

    public void setDigestType(int digestType) {
        this.digestType = digestType;
    }

    public String getMsgDigest() {
        return msgDigest;
    }

    public void setMsgDigest(String msgDigest) {
        this.msgDigest = msgDigest;
    }

    public String getDraftDigest() {
        return draftDigest;
    }

    public void setDraftDigest(String draftDigest) {
        this.draftDigest = draftDigest;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public String getAtMsgId() {
        return atMsgId;
    }

    public void setAtMsgId(String atMsgId) {
        this.atMsgId = atMsgId;
    }

    public List<Feed> getAtFeeds() {
        return atFeeds;
    }

    public void setAtFeeds(List<Feed> atFeeds) {
        this.atFeeds = atFeeds;
    }

}
