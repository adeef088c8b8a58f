/*
 * Static helpers that report analytics events through SensorsDataUtils. Each helper builds a
 * JSONObject of properties, prints any JSONException and then tracks the named event anyway. A
 * failed put therefore still sends the event, with the properties stored before the failure.
 */
package com.syvero.trends.util;

import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态埋点: 上报神策事件
 */
public class BuriedPointUtil {

    /**
     * 上报一个不带属性的事件
     */
    public static void track(String eventName) {
        SensorsDataUtils.track(eventName);
    }

    /**
     * 动态下拉刷新: 是否刷到新内容, 距上次刷新的秒数
     */
    public static void trackTrendsPullToRefresh(String hasNew, long timeDifference) {
        JSONObject params = new JSONObject();
        try {
            // hasNew is a String, not a boolean, so the event carries whatever text the caller
            // passes.
            params.put("hasNew", hasNew);
            params.put("timeDifference", timeDifference);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataUtils.track("MdynamicPullToRefresh", params);
    }

    /**
     * 在动态列表里点开一条动态
     */
    public static void trendsMainFragment(String feedId, String trendsId, String appId) {
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing null, so a
            // missing id leaves that property out of the event.
            params.put("feedId", feedId);
            params.put("trendsId", trendsId);
            params.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached whether or not the puts above succeeded.
        SensorsDataUtils.track("MdynamicClick", params);
    }

    /**
     * 打开链接详情
     */
    public static void trends_OpenLinkDetail(String trendsId) {
        JSONObject params = new JSONObject();
        try {
            params.put("trendsId", trendsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataUtils.track("MdynamicOpenLinkDetail", params);
    }

    /**
     * 查看小组内容: 小组, 分类, 内容, 来源
     */
    public static void groupContentSee(String forumId, String classifyId, String contentId, String source) {
        JSONObject params = new JSONObject();
        try {
            params.put("forumId", forumId);
            params.put("classifyId", classifyId);
            params.put("contentId", contentId);
            params.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataUtils.track("MgroupContentSee", params);
    }
}
