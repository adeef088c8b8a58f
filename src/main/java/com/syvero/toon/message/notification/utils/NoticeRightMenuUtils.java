/*
 * Saves and reads the right-menu JSON in shared preferences under one key, and builds the default
 * list for when nothing was saved. getDefaultMenuDataList returns a new list on every call, so
 * callers may change it.
 */
package com.syvero.toon.message.notification.utils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.moudle.bean.ExtensibleNoticeRightMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the notices tab's right menu: the JSON list another module puts (route
 * /putRightMenuData), else the built-in ones this build serves (the beacon and door-guard modules
 * are not in it).
 */
public class NoticeRightMenuUtils {
    private static final String KEY = "notice_right_menu_data";

    public static void putRightMenuDataListToSp(String json) {
        SharedPreferencesUtil.getInstance().setObject(KEY, json);
    }

    public static String getRightMenuDataListFromSp() {
        // Returns whatever was stored under the key, read as a String; nothing is parsed here.
        return SharedPreferencesUtil.getInstance().getObject(KEY, String.class);
    }

    public static List<ExtensibleNoticeRightMenuBean> getDefaultMenuDataList() {
        List<ExtensibleNoticeRightMenuBean> list = new ArrayList<>();
        list.add(item("发起群聊"));
        list.add(item("添加朋友"));
        list.add(item("扫一扫"));
        return list;
    }

    private static ExtensibleNoticeRightMenuBean item(String title) {
        ExtensibleNoticeRightMenuBean bean = new ExtensibleNoticeRightMenuBean();
        bean.setTitle(title);
        // All default items share one icon name; only the title differs.
        bean.setIcon("message_right_menu_icon");
        return bean;
    }
}
