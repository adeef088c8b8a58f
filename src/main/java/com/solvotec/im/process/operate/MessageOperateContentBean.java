/*
 * Data holder for an operation on an earlier message, with a getter and setter per field and no
 * logic. The target message is named by msgId and seqId, and the operator by feed id and display
 * name. Primitive fields default to 0, so an unset type or status reads 0.
 */
package com.solvotec.im.process.operate;

/**
 * An operation on an earlier message (recall), the JSON content of 62/63 packets.
 */
public class MessageOperateContentBean implements java.io.Serializable {
    /**
     * A String id and a long seqId both point at the target message. Nothing here checks that they
     * agree.
     */
    private String msgId;
    private int catalogId;
    private String operatorFeedId;
    private String operatorName;
    /**
     * type and status are bare ints; no values are defined or checked in this class.
     */
    private int type;
    private String from;
    private String to;
    private long seqId;
    private int status;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getOperatorFeedId() {
        return operatorFeedId;
    }

    public void setOperatorFeedId(String operatorFeedId) {
        this.operatorFeedId = operatorFeedId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
