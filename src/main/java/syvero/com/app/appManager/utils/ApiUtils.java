/*
 * Turns a JSON object string into a mutable HashMap of its top-level keys and values. Two
 * overloads also put the calling Activity under "activity", and one of them also puts a request
 * code under "requestCode". The JSON entries are copied in first, so these fixed entries replace
 * any JSON key of the same name.
 */
package syvero.com.app.appManager.utils;

import android.app.Activity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@NBSInstrumented
public class ApiUtils {
    private final static String REQUEST_CODE = "requestCode";
    private final static String REQUEST_ACTIVITY = "activity";

    public static HashMap<String, Object> genParamsMap(String paramsJson) {
        HashMap<String, Object> data = new HashMap<>();
        // Any exception while parsing is printed and the map built so far is returned, so text
        // that does not parse gives an empty map. Nested values stay as JSONObject or JSONArray
        // and are not converted.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(paramsJson);
            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                Object value = jsonObject.get(key);
                data.put(key, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static HashMap<String, Object> genParamsMap(Activity activity, int code, String paramsJson) {
        HashMap<String, Object> data = genParamsMap(paramsJson);
        data.put(REQUEST_CODE, code);
        data.put(REQUEST_ACTIVITY, activity);
        return data;
    }

    public static HashMap<String, Object> genParamsMap(Activity activity, String paramsJson) {
        HashMap<String, Object> data = genParamsMap(paramsJson);
        data.put(REQUEST_ACTIVITY, activity);
        return data;
    }
}
