/*
 * Names the phone and e-mail field labels. Both lists hold the same two labels in the same order,
 * so staff and company cards are read alike.
 */
package com.syvero.toon.business.company.configs;

/**
 * Settings of the company screens: which of a staff or company card's fields hold its phone and
 * its e-mail (by field name, phone first).
 */
public class CompanyConfig {

    public static final String FIELD_PHONE = "电话";
    public static final String FIELD_EMAIL = "邮箱";

    public static final String[] staffValueIds = {FIELD_PHONE, FIELD_EMAIL};

    public static final String[] orgValueIds = {FIELD_PHONE, FIELD_EMAIL};
}
