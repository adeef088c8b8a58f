package com.syvero.companycontact.bean;

/**
 * A customer as the customer search screen's row click names it.
 */
public class CustomerEntity extends TNPCustomerCardItem {
}
