/*
 * Reports group analytics events to Sensors Data. Each public helper builds a JSONObject from
 * alternating key and value strings with params, then hands the event name and that object to
 * track. track also accepts a null object, and then reports the event with no properties.
 */
package com.syvero.forum.utils;

import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组埋点: 上报神策事件（属性名 group_id / group_name / content_id 等）
 */
public class BuriedPointUtil {

    public static void track(String eventName, JSONObject properties) {
        if (properties == null) {
            SensorsDataUtils.track(eventName);
        } else {
            SensorsDataUtils.track(eventName, properties);
        }
    }

    /**
     * 进入小组首页
     */
    public static void groupSee(String groupId, String groupName, String source) {
        // The source is sent under the key mGroupSource, spelt unlike the snake_case keys
        // elsewhere.
        track("GroupSee", params("group_id", groupId, "group_name", groupName, "mGroupSource", source));
    }

    /**
     * 看一条帖子，from 为进入的入口
     */
    public static void groupContentSee(String groupId, String groupName, String contentId, String from) {
        // Keys and values alternate in params, so each name must sit directly before its value;
        // here four properties are sent.
        track("GroupContentSee", params("group_id", groupId, "group_name", groupName, "content_id", contentId, "from", from));
    }

    /**
     * 从详情页的推荐看另一条帖子
     */
    public static void groupRContentSee(String groupId, String groupName, String contentId, String recommendId) {
        track("GroupRContentSee", params("group_id", groupId, "group_name", groupName, "content_id", contentId,
                "recommend_id", recommendId));
    }

    /**
     * 看一个话题类型的帖子
     */
    public static void GroupGroupContentSee(String groupId, String groupName, String classifyId, String classifyName,
                                            String from) {
        track("GroupGroupContentSee", params("group_id", groupId, "group_name", groupName, "classify_id", classifyId,
                "classify_name", classifyName, "from", from));
    }

    public static void groupComment(String groupId, String groupName, String contentId) {
        track("GroupComment", params("group_id", groupId, "group_name", groupName, "content_id", contentId));
    }

    /**
     * 点赞或取消点赞（likeType）
     */
    public static void groupLike(String groupId, String groupName, String contentId, String likeType) {
        track("GroupLike", params("group_id", groupId, "group_name", groupName, "content_id", contentId, "like_type", likeType));
    }

    public static void groupContentAdd(String groupId, String groupName, String contentId) {
        track("GroupContentAdd", params("group_id", groupId, "group_name", groupName, "content_id", contentId));
    }

    public static void groupContentReport(String groupId, String groupName, String contentId) {
        track("GroupContentReport", params("group_id", groupId, "group_name", groupName, "content_id", contentId));
    }

    public static void groupContentCollection(String groupId, String groupName, String contentId) {
        track("GroupContentCollection", params("group_id", groupId, "group_name", groupName, "content_id", contentId));
    }

    public static void groupGroupChat(String groupChatId, String groupChatName) {
        track("GroupGroupChat", params("groupchat_id", groupChatId, "groupchat_name", groupChatName));
    }

    public static void groupOpenAppSee(String appId, String appName, String url) {
        track("GroupOpenAppSee", params("app_id", appId, "app_name", appName, "url", url));
    }

    /**
     * Reads the arguments two at a time as key and value. An odd last argument has no value and is
     * dropped: five strings give the pairs 0–1 and 2–3, and the loop stops at i = 4 because 5 < 5
     * fails.
     */
    private static JSONObject params(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // org.json drops a key whose value is null, so a null id or name is left out of
                // the event rather than sent as null.
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, and the object is returned holding the pairs put
            // before it.
            e.printStackTrace();
        }
        return json;
    }
}
