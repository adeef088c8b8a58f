package com.syvero.companycontact.util;

import com.syvero.toon.common.utils.SearchResultUtil;

/**
 * The company contacts' search helpers (key matching with pinyin: the app's search results').
 */
public class CompanyContactSearchUtil extends SearchResultUtil {
}
