/*
 * Keeps the "more" panel's item list for each chat kind: a JSON string is stored under one of two
 * preference keys, chosen by isGroup, and returned unchanged, since no JSON is parsed here. The
 * default items and their selector icons are built in code.
 */
package com.syvero.toon.message.chat.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the chat input's "more" panel: the JSON list another module puts (route
 * /putCustomMessageInputPanelData, one for single and one for group chats), else the built-in ones.
 */
public class MessageInputExtensibleUtils {
    private static final String KEY_SINGLE = "message_input_extensible_single";
    private static final String KEY_GROUP = "message_input_extensible_group";

    public static void putExtensibleMessageInputDataListFromSp(boolean isGroup, String json) {
        SharedPreferencesUtil.getInstance().setObject(isGroup ? KEY_GROUP : KEY_SINGLE, json);
    }

    public static String getExtensibleMessageInputDataListFromSp(boolean isGroup) {
        // Each kind is read under its own key, so a list stored for single chats never serves a
        // group chat.
        return SharedPreferencesUtil.getInstance().getObject(isGroup ? KEY_GROUP : KEY_SINGLE, String.class);
    }

    /**
     * The built-in items; the chat screen acts on them by title.
     */
    public static List<ExtensibleMessageInputBean> getDefaultFunctionDataList(Context context, boolean isGroup) {
        List<ExtensibleMessageInputBean> items = new ArrayList<>();
        // The group list is the single list plus one last title, so positions 0 to 6 hold the same
        // titles in both kinds.
        String[] titles = isGroup
                ? new String[]{"推荐", "位置", "收藏", "常用信息", "常用地址", "文件", "红包", "群收款"}
                : new String[]{"推荐", "位置", "收藏", "常用信息", "常用地址", "文件", "红包"};
        for (String title : titles) {
            ExtensibleMessageInputBean bean = new ExtensibleMessageInputBean();
            bean.setTitle(title);
            // Built-in items get the placeholder colours because both values are null.
            bean.setSelectorDrawable(buildSelectorDrawable(null, null));
            items.add(bean);
        }
        return items;
    }

    /**
     * An icon that shows the highlighted colour while pressed and the normal one otherwise; the
     * values are colours ("#RRGGBB"), a plain placeholder when absent or unreadable.
     */
    public static Drawable buildSelectorDrawable(String highlight, String normal) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because the empty set
        // matches every state and would otherwise always win.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color(highlight, 0xFF1F5FAF)));
        drawable.addState(new int[]{}, new ColorDrawable(color(normal, 0xFF2F7BDB)));
        return drawable;
    }

    private static int color(String value, int fallback) {
        try {
            // A null value, or one parseColor rejects such as "#12", yields the fallback.
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
