/*
 * Stored form of a business notice. It extends the notice content with message identity, sequence
 * numbers, counters, sender and receiver, and handling flags. One constructor builds an empty
 * notice. The other copies every content field through the inherited setters and leaves this
 * class's own fields at their defaults for the caller to fill. All accessors only store and return
 * values. Primitive fields start at 0 or false, and Strings start at null.
 */
package com.solvotec.im.process.notice;

/**
 * A business notice as received and stored (table chat_notice_message): the notice content plus the
 * message ids, sender and receiver, and how it was handled.
 */
public class NoticeMessageBean extends MessageNoticeContentBean {
    private String msgId;
    /**
     * seqId, oldSeqId and readSeqId are independent longs. Nothing here keeps them ordered or ties
     * unReadNum to their difference.
     */
    private long seqId;
    private long oldSeqId;
    private long readSeqId;
    private int unReadNum;
    private long sessionVersion;
    private String reqId;
    /**
     * from and to are plain strings, separate from fromUserId, and none of them is checked against
     * the others.
     */
    private String from;
    private String to;
    private String fromUserId;
    private long kaiTime;
    /**
     * The boolean flags default to false, so a notice built from content alone is uncounted, not
     * pushed and not offline until they are set.
     */
    private boolean count;
    private boolean belongToApp;
    private boolean push;
    private String pushInfo;
    private boolean offLine;
    private int showType;
    /**
     * Held as text; no status values are defined or checked here.
     */
    private String msgHandleStatus;

    /**
     * Leaves every field at its default of 0, false or null.
     */
    public NoticeMessageBean() {
    }

    /**
     * A notice with the fields of the received content.
     */
    public NoticeMessageBean(MessageNoticeContentBean content) {
        // A null content yields the same empty notice as the no-argument constructor, and no
        // exception is thrown.
        if (content == null) {
            return;
        }
        // Copies each inherited field one at a time, so a field added to MessageNoticeContentBean
        // but missing here stays at its default. String references are shared with content, not
        // cloned.
        this.setCatalogId(content.getCatalogId());
        this.setCatalog(content.getCatalog());
        this.setSubCatalog(content.getSubCatalog());
        this.setSubCatalogId(content.getSubCatalogId());
        this.setHeadFlag(content.getHeadFlag());
        this.setHeadFeed(content.getHeadFeed());
        this.setFinishFlag(content.getFinishFlag());
        this.setSummary(content.getSummary());
        this.setActionType(content.getActionType());
        this.setBubbleFlag(content.getBubbleFlag());
        this.setBizNo(content.getBizNo());
        this.setShowFlag(content.getShowFlag());
        this.setExpireTime(content.getExpireTime());
        this.setContentType(content.getContentType());
        this.setContent(content.getContent());
        this.setAppInfo(content.getAppInfo());
        this.setSenderName(content.getSenderName());
        this.setStartTime(content.getStartTime());
        this.setEndTime(content.getEndTime());
        this.setFeedId(content.getFeedId());
        this.setMobilePhone(content.getMobilePhone());
        this.setReqMobilePhone(content.getReqMobilePhone());
    }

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

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getKaiTime() {
        return kaiTime;
    }

    public void setKaiTime(long kaiTime) {
        this.kaiTime = kaiTime;
    }

    /**
     * The boolean getters use the is prefix, which gives the bean properties count, belongToApp,
     * push and offLine.
     */
    public boolean isCount() {
        return count;
    }

    public void setCount(boolean count) {
        this.count = count;
    }

    public boolean isBelongToApp() {
        return belongToApp;
    }

    public void setBelongToApp(boolean belongToApp) {
        this.belongToApp = belongToApp;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getMsgHandleStatus() {
        return msgHandleStatus;
    }

    public void setMsgHandleStatus(String msgHandleStatus) {
        this.msgHandleStatus = msgHandleStatus;
    }

}
