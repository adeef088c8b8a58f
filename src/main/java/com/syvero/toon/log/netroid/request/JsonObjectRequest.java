package com.syvero.toon.log.netroid.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.log.netroid.Listener;
import com.syvero.toon.log.netroid.NetworkResponse;
import com.syvero.toon.log.netroid.ParseError;
import com.syvero.toon.log.netroid.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL,
 * allowing for an optional {@link JSONObject} to be passed in as part of the
 * request body.
 */
@NBSInstrumented
public class JsonObjectRequest extends JsonRequest<JSONObject> {

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param jsonRequest A {@link JSONObject} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Listener<JSONObject> listener) {
        // A null jsonRequest gives a null body; otherwise the object is turned into a string
        // through the instrumentation helper.
        super(method, url, (jsonRequest == null) ? null : (!(jsonRequest instanceof JSONObject) ? jsonRequest.toString() : NBSJSONObjectInstrumentation.toString(jsonRequest)), listener);
    }

    /**
     * Constructor which uses method <code>0</code> if <code>jsonRequest</code> is
     * <code>null</code>, method <code>1</code> otherwise.
     *
     * @see #JsonObjectRequest(int, String, JSONObject, Listener)
     */
    public JsonObjectRequest(String url, JSONObject jsonRequest,
            Listener<JSONObject> listener) {
        // Picks method 0 when there is nothing to post and 1 when a body is given.
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                listener);
    }

	@Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Same decoding as the array request: a bad charset or non-object JSON becomes a
            // ParseError.
            String jsonString = new String(response.data,response.charset);
            return Response.success(new JSONObject(jsonString),response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
