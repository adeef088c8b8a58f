package com.solvotec.im.process;

import com.solvotec.im.toon.Feed;
import java.util.List;

/**
 * The JSON of a message packet: its type, the body (a JSON string), the sender name, the @ mentions and,
 * for business notices, the catalog fields.
 */
public class MessageContentBean implements java.io.Serializable {
    private int contentType;
    private String content;
    private String senderName;
    private int atType;
    private List<Feed> atFeeds;
    private int catalogId;
    private String catalog;
    private String subCatalog;
    private int subCatalogId;
    private int headFlag;
    private String headFeed;
    private int finishFlag;
    private String summary;
    private int actionType;
    private int bubbleFlag;
    private String bizNo;
    private long showFlag;
    private long expireTime;
    private String appInfo;
    private long startTime;
    private long endTime;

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

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public List<Feed> getAtFeeds() {
        return atFeeds;
    }

    public void setAtFeeds(List<Feed> atFeeds) {
        this.atFeeds = atFeeds;
    }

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

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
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

}
