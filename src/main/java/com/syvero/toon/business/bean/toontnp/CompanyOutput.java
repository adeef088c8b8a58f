/*
 * Holds a company's four fields as read-only strings, filled by Gson in CompanyModel.getCompany;
 * any key the answer leaves out stays null.
 */
package com.syvero.toon.business.bean.toontnp;

/**
 * A company as the company service gives it: its id, name, address and phone.
 */
public class CompanyOutput {

    private String comId;
    private String comName;
    private String comAddr;
    private String comPhone;

    public String getComId() {
        return comId;
    }

    public String getComName() {
        return comName;
    }

    public String getComAddr() {
        return comAddr;
    }

    public String getComPhone() {
        return comPhone;
    }
}
