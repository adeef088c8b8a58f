package com.syvero.companycontact.bean;

/**
 * One company of my staff cards (feedId: my staff card there) with its data of one kind (list).
 */
public class CompanyDataEntity<T> extends com.syvero.contact.bean.CompanyDataEntity<T> {
}
