/*
 * Stores the JSON that other modules send under one fixed preferences key; nothing here reads it
 * back.
 */
package com.syvero.toon.message.notification.utils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;

/**
 * How notices of other modules are handled, as those modules put it (route /putNoticeProcessData).
 */
public class ExtensibleNoticeProcessUtils {
    private static final String KEY = "notice_process_data";

    public static void putNoticeProcessData(String json) {
        SharedPreferencesUtil.getInstance().setObject(KEY, json);
    }
}
