/*
 * Builds the input-panel function data for a message screen: six beans with title, drawable name,
 * type name and index, serialized once to JSON through Gson and cached in a shared map alongside a
 * group flag.
 */
package com.syvero.utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.bean.LJExtensibleMessageInputBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MessageDataUtils {

    /**
     * One map is shared by every caller, and each getDataMaps call overwrites isGroup on it, so a
     * map held from an earlier call sees the newest flag.
     */
    private static Map<String, Object> maps;

    private static List<LJExtensibleMessageInputBean> getDefaultFunctionDataList() {
        ArrayList<LJExtensibleMessageInputBean> defaultFunctionDataList = new ArrayList<>();
        String[] titleList = { "推荐", "位置", "文件", "收藏", "常用信息", "常用地址"
        };
        String[] imgSrcList = {"panel_card_selector", "panel_local_selector", "panel_file_selector",
                "panel_collect_selector", "panel_consult_selector", "panel_address_selector"};
        String[] typeNameList = { "推荐", "位置", "文件", "收藏", "常用信息", "常用地址",
        };
        // The three arrays are read by the same index, so each must hold at least as many entries
        // as titleList; the same drawable name is used for the normal and highlight states.
        for (int i = 0; i < titleList.length; i++) {
            LJExtensibleMessageInputBean bean = new LJExtensibleMessageInputBean();
            bean.setTitle(titleList[i]);
            bean.setNormal(imgSrcList[i]);
            bean.setHighlight(imgSrcList[i]);
            bean.setTypeName(typeNameList[i]);
            bean.setIndex(i);
            defaultFunctionDataList.add(bean);
        }
        return defaultFunctionDataList;
    }

    public static Map<String, Object> getDataMaps(boolean isGroup) {
        if (maps == null) {
            maps = new HashMap<>();
            maps.put("data", NBSGsonInstrumentation.toJson(new Gson(), getDefaultFunctionDataList()));
        }
        maps.put("isGroup", isGroup);
        return maps;
    }
}
