/*
 * A serializable catalog record filled through setters with no checks; only status is numeric.
 */
package com.syvero.toon.message.notification.bean;

/**
 * A notice catalog: id, name, icon, order and status.
 */
public class TNPNoticeTypeVo implements java.io.Serializable {
    /**
     * Kept as text, so sorting on it or on displayOrder without parsing puts "10" before "9".
     */
    private String catalogId;
    private String catalog;
    private String noticeimg;
    private String displayOrder;
    /**
     * Reads 0 when never set.
     */
    private int status;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getNoticeimg() {
        return noticeimg;
    }

    public void setNoticeimg(String noticeimg) {
        this.noticeimg = noticeimg;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
