package com.syvero.contact.bean;

/**
 * A partner of my company (myFeedId: my staff card there), as the contact service gives it.
 */
public class TNPCooperativeCardItem extends com.syvero.companycontact.bean.TNPCooperativeCardItem {
}
