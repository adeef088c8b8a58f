package com.syvero.contact.bean;

/**
 * A customer of my company (myFeedId: my staff card there), as the contact service gives it.
 */
public class TNPCustomerCardItem extends com.syvero.companycontact.bean.TNPCustomerCardItem {
}
