package com.syvero.toon.log.netroid.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.log.netroid.Listener;
import com.syvero.toon.log.netroid.NetworkResponse;
import com.syvero.toon.log.netroid.ParseError;
import com.syvero.toon.log.netroid.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request for retrieving a {@link JSONArray} response body at a given URL.
 */
@NBSInstrumented
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Creates a new request.
     *
     * @param url           URL to fetch the JSON at
     * @param listener      Listener to receive the JSON response
     */
    public JsonArrayRequest(String url, Listener<JSONArray> listener) {
        // Method 0 with a null body: the request carries no payload.
        super(0, url, null, listener);
    }


	@Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset reported in the response; an unknown charset or malformed
            // JSON both become a ParseError instead of throwing.
            String jsonString = new String(response.data,response.charset);
            return Response.success(new JSONArray(jsonString),response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
