package com.syvero.contact.util;

import com.syvero.toon.common.utils.SearchResultUtil;

/**
 * The contact screens' search: the common search (matching names by text or pinyin, and
 * highlighting the key) under the name these screens use.
 */
public class SearchUtils extends SearchResultUtil {
}
