package com.syvero.companycontact.bean;

/**
 * One company of my staff cards (feedId: my staff card there) with its partner groups (list).
 */
public class CooperativeGroupData<T> extends CompanyDataEntity<T> {
}
