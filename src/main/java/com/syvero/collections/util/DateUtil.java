package com.syvero.collections.util;

/**
 * Times as the collection rows show them: the content module's.
 */
public class DateUtil extends com.syvero.content.util.DateUtil {
}
