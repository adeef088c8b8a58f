/*
 * Holds the state a detail screen reports back for one content item. setResult stores the four
 * current state strings and derives the two change flags by comparing them with the values the
 * caller passes in from entry time. The getters and setters then let the receiving side read each
 * value back. Being Serializable lets an instance be put into an Intent or Bundle as an extra.
 */
package com.syvero.forum.bean;

/**
 * 详情页关闭时带回列表页的结果：状态和变化
 */
public class RichDetailForResultBean implements java.io.Serializable {
    private String contentId;
    private String isTop;
    private String isCollected;
    private String isEssential;
    private String status;
    /**
     * Only setResult and setTopChanged write this flag, so it stays false until one of them runs.
     */
    private boolean topChanged;
    private boolean essentialChanged;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getIsEssential() {
        return isEssential;
    }

    public void setIsEssential(String isEssential) {
        this.isEssential = isEssential;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isTopChanged() {
        return topChanged;
    }

    public void setTopChanged(boolean topChanged) {
        this.topChanged = topChanged;
    }

    public boolean isEssentialChanged() {
        return essentialChanged;
    }

    public void setEssentialChanged(boolean essentialChanged) {
        this.essentialChanged = essentialChanged;
    }

    public RichDetailForResultBean() {
    }

    /**
     * Sets only the id; every state string stays null and both flags stay false until setResult
     * runs.
     */
    public RichDetailForResultBean(String contentId) {
        this.contentId = contentId;
    }

    /**
     * 记下当前状态，并与进入详情时的状态比较
     */
    public void setResult(String isTop, String isCollected, String isEssential, String status,
                          String isTopOld, String isCollectedOld, String isEssentialOld, String statusOld) {
        this.isTop = isTop;
        this.isCollected = isCollected;
        this.isEssential = isEssential;
        this.status = status;
        // TextUtils.equals counts two nulls as equal. So null against null gives false, while null
        // against "0", or "0" against "1", gives true.
        this.topChanged = !android.text.TextUtils.equals(isTop, isTopOld);
        this.essentialChanged = !android.text.TextUtils.equals(isEssential, isEssentialOld);
    }
}
