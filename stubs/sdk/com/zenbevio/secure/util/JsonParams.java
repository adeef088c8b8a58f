// Stand-in for the payment SDK (com.zenbevio.secure): picks the business part out of the request parameters.
package com.zenbevio.secure.util;

import org.json.JSONObject;

public class JsonParams {

    /** The object under key, or params itself when there is none. */
    public static JSONObject extract(JSONObject params, String key) {
        JSONObject inner = params == null ? null : params.optJSONObject(key);
        return inner != null ? inner : params;
    }
}
