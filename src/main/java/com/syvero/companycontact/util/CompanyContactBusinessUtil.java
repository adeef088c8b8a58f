package com.syvero.companycontact.util;

import com.syvero.contact.util.ContactBusinessUtil;

/**
 * The company contacts' jobs that span screens: the colleague sync and saving a colleague to
 * the phone's contacts (the contact module's).
 */
public class CompanyContactBusinessUtil extends ContactBusinessUtil {
}
