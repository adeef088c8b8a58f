package com.syvero.contact.util;

import com.syvero.companycontact.util.CompanyContactCustomerBusinessUtil;

/**
 * Loads the customers of my companies from the contact service onto this device (the company
 * contacts').
 */
public class CustomerBusinessUtil extends CompanyContactCustomerBusinessUtil {
}
