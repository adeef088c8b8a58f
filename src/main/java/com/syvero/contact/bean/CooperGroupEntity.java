package com.syvero.contact.bean;

/**
 * A partner group of a company; status "1" is kept, any other removes it.
 */
public class CooperGroupEntity extends com.syvero.companycontact.bean.CooperGroupEntity {
}
