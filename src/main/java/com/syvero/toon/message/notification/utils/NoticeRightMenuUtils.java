package com.syvero.toon.message.notification.utils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.moudle.bean.ExtensibleNoticeRightMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the notice screen's right menu: the JSON list another module puts (route
 * /putRightMenuData), else none.
 */
public class NoticeRightMenuUtils {
    private static final String KEY = "notice_right_menu_data";

    public static void putRightMenuDataListToSp(String json) {
        SharedPreferencesUtil.getInstance().setObject(KEY, json);
    }

    public static String getRightMenuDataListFromSp() {
        return SharedPreferencesUtil.getInstance().getObject(KEY, String.class);
    }

    public static List<ExtensibleNoticeRightMenuBean> getDefaultMenuDataList() {
        return new ArrayList<>();
    }
}
