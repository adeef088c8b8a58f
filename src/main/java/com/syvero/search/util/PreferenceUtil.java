/*
 * Stores search data locally as JSON strings in one private SharedPreferences file, reached
 * through a lazily created singleton. Single objects are keyed by their class name plus a caller
 * key, and lists by a "list_" prefix plus the key. Reads rebuild the values with Gson. Writes use
 * apply, so they are queued rather than finished when the call returns. A missing or unreadable
 * value reads back as null.
 */
package com.syvero.search.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索的本地缓存：把对象以 JSON 存在 SharedPreferences 中（推荐类别、热词、热门小组）
 */
public class PreferenceUtil {

    private static final String SP_NAME = "great_search";
    private static PreferenceUtil instance;
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private PreferenceUtil(Context context) {
        // Only the application context is kept, so the singleton holds no reference to an
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    /**
     * Example: key "hot" and class com.a.B give "com.a.B_hot". getClass must pass the same class
     * the object had at putClass, or it finds nothing.
     */
    private static String classKey(String key, Class<?> clazz) {
        return clazz.getName() + "_" + key;
    }

    /**
     * 按 key 和对象的类存一个对象
     */
    public void putClass(String key, Object object) {
        if (object == null) {
            return;
        }
        // A null object writes nothing, so an earlier value under the same key stays.
        sp.edit().putString(classKey(key, object.getClass()), gson.toJson(object)).apply();
    }

    /**
     * @return putClass 存的对象，没有时为 null
     */
    public <T> T getClass(String key, Class<T> clazz) {
        String json = sp.getString(classKey(key, clazz), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putDataList(String key, List<?> list) {
        // A null list is written as Gson's "null", which getDataList reads back as null.
        sp.edit().putString("list_" + key, gson.toJson(list)).apply();
    }

    /**
     * @param arrayClass 元素的数组类型，如 GreatSearchTypeBean[].class
     * @return putDataList 存的列表，没有时为 null
     */
    public <T> List<T> getDataList(String key, Class<T[]> arrayClass) {
        String json = sp.getString("list_" + key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            T[] array = gson.fromJson(json, arrayClass);
            // The array is copied into a new ArrayList so the caller can add and remove items,
            // which the fixed-size Arrays.asList view would not allow.
            return array == null ? null : new ArrayList<>(Arrays.asList(array));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
