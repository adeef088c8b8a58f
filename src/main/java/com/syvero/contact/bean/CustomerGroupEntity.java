package com.syvero.contact.bean;

/**
 * A customer group of a company; status "1" is kept, any other removes it.
 */
public class CustomerGroupEntity extends com.syvero.companycontact.bean.CustomerGroupEntity {
}
