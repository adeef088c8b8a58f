package com.syvero.forum.utils;

/**
 * Times and counts as the trends rows show them: the content module's.
 */
public class DateUtil extends com.syvero.content.util.DateUtil {
}
