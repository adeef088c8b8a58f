package com.syvero.companycontact.bean;

/**
 * A partner group of a company (groupId, groupName, orderValue); status "1" is kept, any other
 * removes it.
 */
public class CooperGroupEntity extends OrgGroupEntity {
}
