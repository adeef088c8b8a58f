package com.syvero.contact.util;

import com.syvero.companycontact.util.CompanyContactCooperativeBusinessUtil;

/**
 * Loads the partners of my companies from the contact service onto this device (the company
 * contacts').
 */
public class CooperativeBusinessUtil extends CompanyContactCooperativeBusinessUtil {
}
