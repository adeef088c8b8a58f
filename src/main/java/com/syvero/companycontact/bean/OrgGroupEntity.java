package com.syvero.companycontact.bean;

/**
 * A department (group) of a company, as the contact service gives it; status "1" is kept, any
 * other removes it.
 */
public class OrgGroupEntity extends com.syvero.contact.bean.OrgGroupEntity {
}
