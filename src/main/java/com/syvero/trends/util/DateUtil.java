package com.syvero.trends.util;

/**
 * Times and counts as the trends rows show them: the content module's.
 */
public class DateUtil extends com.syvero.content.util.DateUtil {
}
