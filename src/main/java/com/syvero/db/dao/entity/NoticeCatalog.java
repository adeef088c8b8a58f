/*
 * Mutable bean for one notice_catalog row, filled and read by NoticeCatalogDao through its getters
 * and setters. Its numeric fields are primitive ints, so an unset value is 0 and cannot be told
 * apart from a real 0; only id is a nullable Long.
 */
package com.syvero.db.dao.entity;

/**
 * A notice catalog or app row.
 */
public class NoticeCatalog {
    /**
     * id stays null until the row is inserted; the DAO then writes the SQLite row id back here,
     * and a non-null id is what marks the entity as already stored.
     */
    private Long id;
    private int catalogId;
    private String name;
    private String noticeImg;
    private int displayOrder;
    private int status;
    private int btn_number;
    private String title_pin_yin;
    private int chatFlag;
    private String app_code;

    /**
     * NoticeCatalogDao.readEntity(cursor, offset) calls this constructor and then sets every field
     * from the cursor.
     */
    public NoticeCatalog() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        this.noticeImg = noticeImg;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBtn_number() {
        return btn_number;
    }

    public void setBtn_number(int btn_number) {
        this.btn_number = btn_number;
    }

    public String getTitle_pin_yin() {
        return title_pin_yin;
    }

    public void setTitle_pin_yin(String title_pin_yin) {
        this.title_pin_yin = title_pin_yin;
    }

    public int getChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(int chatFlag) {
        this.chatFlag = chatFlag;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

}
