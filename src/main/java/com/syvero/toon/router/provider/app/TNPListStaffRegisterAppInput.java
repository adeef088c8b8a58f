/*
 * Asks for one page of the apps registered for a staff card in a company. The page number and page
 * size are held as text, so a caller converts them, for example with String.valueOf(1). Nothing
 * here checks that they are numbers.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPListStaffRegisterAppInput implements Serializable {

    private String staffFeedId;
    private String companyId;
    private String pageNum;
    private String pageSize;

    public String getStaffFeedId() {
        return staffFeedId;
    }

    public void setStaffFeedId(String staffFeedId) {
        this.staffFeedId = staffFeedId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
