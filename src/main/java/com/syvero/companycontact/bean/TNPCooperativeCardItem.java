/*
 * Holds one cooperative-company contact entry as a ContactFeed that also implements IRouter,
 * adding group, remark and color fields. Every field is a plain String with a getter and setter
 * and no checks, so each stays null until a caller sets it.
 */
package com.syvero.companycontact.bean;

import com.syvero.toon.router.provider.contact.ContactFeed;
import com.solbeto.router.interfaces.IRouter;

public class TNPCooperativeCardItem extends ContactFeed implements IRouter {
    private String myFeedIdCooper;
    private String groupId;
    private String groupName;
    private String partRemarks;
    /**
     * Kept separately from partRemarks: setting one never updates the other, so callers must keep
     * the pair consistent.
     */
    private String partRemarksPinyin;


    public String getPartRemarksPinyin() {
        return partRemarksPinyin;
    }

    public void setPartRemarksPinyin(String partRemarksPinyin) {
        this.partRemarksPinyin = partRemarksPinyin;
    }

    public String getMyFeedIdCooper() {
        return myFeedIdCooper;
    }

    public void setMyFeedIdCooper(String myFeedIdCooper) {
        this.myFeedIdCooper = myFeedIdCooper;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPartRemarks() {
        return partRemarks;
    }

    public void setPartRemarks(String partRemarks) {
        this.partRemarks = partRemarks;
    }

    /**
     * Declared apart from the other fields but handled the same way; no allowed values are
     * enforced here.
     */
    private String colorType;

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }
}
