/*
 * Maps search type codes to display names from two tables, the model's map first and a local one
 * second, with the code itself as the last fallback.
 */
package com.syvero.search.util;

import android.text.TextUtils;

import com.syvero.search.model.GreatSearchModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索类型编码与中文名
 */
public class SearchUtil {

    /**
     * Empty until initTypeNameNotice runs, so before then getTypeName returns the raw code for
     * these three types.
     */
    private static final Map<String, String> typeNameMap = new HashMap<>();

    /**
     * 服务窗消息搜索的类型名
     */
    public static void initTypeNameNotice() {
        typeNameMap.put("card_local", "联系人");
        typeNameMap.put("group_chat_local", "群聊");
        typeNameMap.put("chatLog_local", "聊天记录");
    }

    /**
     * @return 类型的中文名：接口给的类型名优先，没有时为服务窗的类型名，都没有时为编码本身
     */
    public static String getTypeName(String type) {
        // Example: with "chatLog_local" absent from the model map, init gives 聊天记录; an unknown "x"
        // returns "x".
        String name = GreatSearchModel.typeEnCzMap.get(type);
        if (TextUtils.isEmpty(name)) {
            name = typeNameMap.get(type);
        }
        return TextUtils.isEmpty(name) ? type : name;
    }
}
