/*
 * Customer contact extending ContactFeed with name, remarks, phone, type and status strings, each
 * behind a plain getter and setter, all null until set.
 */
package com.syvero.search.bean;

import com.syvero.toon.router.provider.contact.ContactFeed;

/**
 * 搜索用的客户名片：客户名、备注、电话、类型（"5"、"6" 为只有电话的客户）
 */
public class TNPCustomerCardItem extends ContactFeed {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String custName;

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * Set independently of custName, so nothing here keeps the Pinyin form in step with the name;
     * callers must update both.
     */
    private String custNamePinyin;

    public String getCustNamePinyin() {
        return custNamePinyin;
    }

    public void setCustNamePinyin(String custNamePinyin) {
        this.custNamePinyin = custNamePinyin;
    }



    private String custRemarks;

    public String getCustRemarks() {
        return custRemarks;
    }

    public void setCustRemarks(String custRemarks) {
        this.custRemarks = custRemarks;
    }

    /**
     * Like custNamePinyin, this is a separate field that setCustRemarks does not touch.
     */
    private String custRemarksPinyin;

    public String getCustRemarksPinyin() {
        return custRemarksPinyin;
    }

    public void setCustRemarksPinyin(String custRemarksPinyin) {
        this.custRemarksPinyin = custRemarksPinyin;
    }




    private String custPhone;

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    /**
     * Kept as a raw string; this class never validates or interprets the status or type values.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
