/*
 * Converts between JSON and objects with one shared Gson instance. Parsing never throws: empty or
 * unparseable input gives null for one object and a list for an array.
 */
package com.syvero.toon.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与对象互转
 */
public class JsonConversionUtil {
    /**
     * A single Gson instance is reused for every conversion.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON 数组转为列表，无法解析时为空列表
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // Input that is not a JSON array makes getAsJsonArray throw, so an empty list is
            // returned.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
        } catch (Exception e) {
            // If an element fails to convert, the loop stops there. Elements already added stay in
            // the returned list.
            return list;
        }
        return list;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
