/*
 * Turns a dictation result JSON into plain text with one static method and no shared state.
 */
package com.syvero.search.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音听写结果的解析：把结果 JSON 中 ws[].cw[0].w 的词连成一句
 */
public class JsonParser {

    /**
     * Any parse failure or missing key stops the loop and returns the words joined so far, so
     * malformed input yields a partial or empty string instead of an exception.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 每个词取第一个候选
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 is read; an empty cw array throws here and cuts the result off at
                // the words before it.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            return ret.toString();
        }
        return ret.toString();
    }
}
