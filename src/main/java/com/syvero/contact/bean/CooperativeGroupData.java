package com.syvero.contact.bean;

/**
 * One company of my staff cards (feedId: my staff card there) with its partner groups (list).
 */
public class CooperativeGroupData<T> extends com.syvero.companycontact.bean.CooperativeGroupData<T> {
}
