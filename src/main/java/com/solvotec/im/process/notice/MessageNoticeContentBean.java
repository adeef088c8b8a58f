/*
 * Plain data holder for the content of one business notice, with a getter and setter per field and
 * no logic. Numeric fields are primitives that default to 0 and Strings default to null, so a
 * notice that lacks a field cannot be told apart from one that sends 0. NoticeMessageBean extends
 * this class, and its copying constructor repeats every setter by hand. A field added here must
 * also be copied there, or it is dropped when a notice is built from content.
 */
package com.solvotec.im.process.notice;

/**
 * A business notice (content type 6): the catalog it belongs to, its summary and content, and how it shows.
 */
public class MessageNoticeContentBean implements java.io.Serializable {
    /**
     * Each catalog is held as both a number and text, here and in the sub catalog pair. Nothing
     * keeps the two in agreement.
     */
    private int catalogId;
    private String catalog;
    private String subCatalog;
    private int subCatalogId;
    /**
     * headFlag and headFeed are set independently; a flag does not require a feed id to be
     * present.
     */
    private int headFlag;
    private String headFeed;
    /**
     * A primitive, so an unset finish flag reads 0.
     */
    private int finishFlag;
    private String summary;
    private int actionType;
    private int bubbleFlag;
    private String bizNo;
    /**
     * A long, unlike the int flags around it. This class does not interpret its bits or values.
     */
    private long showFlag;
    /**
     * expireTime, startTime and endTime are plain longs with no unit or order enforced, so endTime
     * may come before startTime.
     */
    private long expireTime;
    /**
     * Only stored; nothing here checks it against content.
     */
    private int contentType;
    private String content;
    /**
     * Kept as an opaque string and never parsed here.
     */
    private String appInfo;
    private String senderName;
    private long startTime;
    private long endTime;
    /** The group of a request to join it. */
    private String feedId;
    /** A card found by phone number (sub catalog 4): my number it was found by, and the asker's. */
    private String mobilePhone;
    private String reqMobilePhone;

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSubCatalog() {
        return subCatalog;
    }

    public void setSubCatalog(String subCatalog) {
        this.subCatalog = subCatalog;
    }

    public int getSubCatalogId() {
        return subCatalogId;
    }

    public void setSubCatalogId(int subCatalogId) {
        this.subCatalogId = subCatalogId;
    }

    public int getHeadFlag() {
        return headFlag;
    }

    public void setHeadFlag(int headFlag) {
        this.headFlag = headFlag;
    }

    public String getHeadFeed() {
        return headFeed;
    }

    public void setHeadFeed(String headFeed) {
        this.headFeed = headFeed;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getBubbleFlag() {
        return bubbleFlag;
    }

    public void setBubbleFlag(int bubbleFlag) {
        this.bubbleFlag = bubbleFlag;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public long getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(long showFlag) {
        this.showFlag = showFlag;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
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

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getReqMobilePhone() {
        return reqMobilePhone;
    }

    public void setReqMobilePhone(String reqMobilePhone) {
        this.reqMobilePhone = reqMobilePhone;
    }

}
