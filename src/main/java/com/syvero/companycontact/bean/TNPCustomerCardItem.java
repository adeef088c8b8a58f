/*
 * Carries a customer record on top of ContactFeed. It has getters but no setters, so its values
 * are read-only from this class.
 */
package com.syvero.companycontact.bean;

import com.syvero.toon.router.provider.contact.ContactFeed;

/**
 * A customer of my company as the contact service gives it (myFeedId: my staff card there): a
 * card (type "3" company, "4" personal) or a phone contact (type "5" signed up, "6" not), with
 * the customer's name, phone and remarks, in the customer group groupId (empty: none).
 */
public class TNPCustomerCardItem extends ContactFeed {

    private String type;

    private String custName;

    private String custPhone;

    private String custRemarks;

    private String custRemarksPinyin;

    /**
     * An empty groupId means no group, so test it with TextUtils.isEmpty rather than against null.
     */
    private String groupId;

    public String getType() {
        return type;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getCustRemarks() {
        return custRemarks;
    }

    public String getCustRemarksPinyin() {
        return custRemarksPinyin;
    }

    public String getGroupId() {
        return groupId;
    }
}
