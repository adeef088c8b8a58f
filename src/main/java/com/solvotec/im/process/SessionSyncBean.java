package com.solvotec.im.process;

/**
 * Read position of one session, as synchronised with the server.
 */
public class SessionSyncBean implements java.io.Serializable {
    private int sessionType;
    private long sessionReadSeqId;
    private String talker;
    private String feedId;

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public long getSessionReadSeqId() {
        return sessionReadSeqId;
    }

    public void setSessionReadSeqId(long sessionReadSeqId) {
        this.sessionReadSeqId = sessionReadSeqId;
    }

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

}
