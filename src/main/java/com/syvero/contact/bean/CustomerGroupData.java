package com.syvero.contact.bean;

/**
 * One company of my staff cards (feedId: my staff card there) with its customer groups (list).
 */
public class CustomerGroupData<T> extends com.syvero.companycontact.bean.CustomerGroupData<T> {
}
