/*
 * Plain mutable holder for one row of chat_operate_message; ChatOperateMessageDao fills it from
 * cursor rows and reads it back when binding insert and update statements.
 */
package com.syvero.db.dao.entity;

/**
 * An operation on a message.
 */
public class ChatOperateMessage {
    /**
     * Boxed so that null can mean the row has no id yet: the dao's hasKey tests this field, and
     * updateKeyAfterInsert sets it from the new row id.
     */
    private Long id;
    private String msgId;
    /**
     * This and the other int and long fields default to 0 and are always bound by the dao, so an
     * unset value is stored as 0, never as NULL.
     */
    private int catalogId;
    private String fromId;
    private String toId;
    private int type;
    private long seqId;
    private int status;
    /**
     * Stored as-is in the RESERVED1 column; nothing in the shown code reads it for any logic.
     */
    private String reserved1;

    public ChatOperateMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

}
