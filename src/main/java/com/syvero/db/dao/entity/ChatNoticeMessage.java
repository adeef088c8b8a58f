/*
 * A plain mutable holder for one notice row, built empty by the no-argument constructor and filled
 * through setters. The notice DAO calls the setters in column order when reading a cursor, and
 * reads the getters in the same order when binding statements. Several fields keep snake_case
 * names such as content_type and time_stamp, and their accessors keep them verbatim, so
 * getContent_type maps to the CONTENT_TYPE column. Renaming such a field means renaming its
 * accessors and the DAO's calls as well. No setter checks or links values.
 */
package com.syvero.db.dao.entity;

/**
 * A business notice row.
 */
public class ChatNoticeMessage {
    /**
     * Null until the row is inserted, then holds the row id the DAO writes back; it is a boxed
     * Long so that null can mean no row yet.
     */
    private Long id;
    /**
     * Stored in a UNIQUE column, so two notices with the same non-null msgId can't both be added
     * by a plain insert.
     */
    private String msgId;
    private String catalog;
    private String content;
    /**
     * content_type and action_type are ints, so a notice whose values were never set is stored
     * with 0 in both.
     */
    private int content_type;
    private int action_type;
    private String summary;
    private int isHandle;
    private int isHide;
    /**
     * time_stamp, handleTime, startTime and endTime are longs; without a setter call each is
     * written as 0, not NULL.
     */
    private long time_stamp;
    private long handleTime;
    /**
     * show_flag is a long, unlike the int flags around it, and is bound and read as a long, so
     * values beyond the int range survive a save and load.
     */
    private long show_flag;
    private long startTime;
    private long endTime;
    private String subCatalog;
    /**
     * catalog_id is a separate column from catalog: one is an int and the other a String, and
     * setting one leaves the other unchanged.
     */
    private int catalog_id;
    private String session_id;
    private String fromId;
    private String toId;
    private String biz_no;
    private int isRead;
    private String headFeed;
    private int headFlag;
    private int bubbleFlag;
    private long seqId;
    /**
     * subCatalog_id pairs with subCatalog in the same way, as two independent columns.
     */
    private int subCatalog_id;
    private String fromUserId;
    private int showType;
    /**
     * The only status kept as a String; operateStatus below is an int, so the two are read and
     * written with different cursor and bind calls.
     */
    private String msgHandleStatus;
    private int operateStatus;

    public ChatNoticeMessage() {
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

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(int isHandle) {
        this.isHandle = isHandle;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public long getShow_flag() {
        return show_flag;
    }

    public void setShow_flag(long show_flag) {
        this.show_flag = show_flag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSubCatalog() {
        return subCatalog;
    }

    public void setSubCatalog(String subCatalog) {
        this.subCatalog = subCatalog;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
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

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getHeadFeed() {
        return headFeed;
    }

    public void setHeadFeed(String headFeed) {
        this.headFeed = headFeed;
    }

    public int getHeadFlag() {
        return headFlag;
    }

    public void setHeadFlag(int headFlag) {
        this.headFlag = headFlag;
    }

    public int getBubbleFlag() {
        return bubbleFlag;
    }

    public void setBubbleFlag(int bubbleFlag) {
        this.bubbleFlag = bubbleFlag;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getSubCatalog_id() {
        return subCatalog_id;
    }

    public void setSubCatalog_id(int subCatalog_id) {
        this.subCatalog_id = subCatalog_id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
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

    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

}
