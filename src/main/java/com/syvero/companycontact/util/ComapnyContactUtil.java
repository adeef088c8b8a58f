package com.syvero.companycontact.util;

import com.syvero.contact.util.ContactToolUtil;

/**
 * The company contacts' small helpers (an image view's picture as bytes: the contact module's).
 */
public class ComapnyContactUtil extends ContactToolUtil {
}
