/*
 * Each add method builds a ToonRequest, gives it the retry policy CoreService picks for the retry
 * strings, and enqueues it. The URL and auth header are built again on every attempt from current
 * state, while the query string and POST body are fixed when the request is created. Answers are
 * decoded as UTF-8 and, for JSON requests, parsed into a JSONObject before delivery.
 */
package com.syvero.network.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvero.network.core.volley.NetworkResponse;
import com.syvero.network.core.volley.Request;
import com.syvero.network.core.volley.VolleyError;
import com.syvero.toon.common.utils.ToonMetaData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The requests of the services: a domain key and a path, resolved through IPGroupMgr's domain
 * table when the request is sent (so requests parked before the router bootstrap get the table's
 * host), or a full URL when the domain key is empty. The input form goes as query parameters of a
 * GET or as the JSON body of a POST; every request carries the signed-in user in the
 * {@link #HEADER_AUTH} header (CoreService.getAuthJson). The answer reaches the listener as text,
 * or as a JSONObject for addPostJsonRequest.
 */
public class ToonService extends CoreService {

    /**
     * Header with the JSON of CoreService.getAuthJson().
     */
    public static final String HEADER_AUTH = "X-Toon-Auth";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Volatile, so the double-checked getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile ToonService sInstance;

    /**
     * One Gson serves the query, the body and the auth header; Gson is thread-safe, which matters
     * because getHeaders runs on network threads.
     */
    private final Gson mGson = new Gson();

    protected ToonService() {
        super();
    }

    public static ToonService getInstance() {
        if (sInstance == null) {
            synchronized (ToonService.class) {
                if (sInstance == null) {
                    sInstance = new ToonService();
                }
            }
        }
        return sInstance;
    }

    /**
     * The retry strings go unchanged to getRetryPolicy; callers through ToonServiceProxy pass
     * none, so an empty array.
     */
    public void addGetStringRequest(String domain, String url, HttpResponseListener<? super String> listener,
                                    Object inputForm, String... retry) {
        add(new ToonRequest(Request.Method.GET, domain, url, inputForm, listener, false), retry);
    }

    public void addPostStringRequest(String domain, String url, HttpResponseListener<? super String> listener,
                                     Object inputForm, String... retry) {
        add(new ToonRequest(Request.Method.POST, domain, url, inputForm, listener, false), retry);
    }

    public void addPostJsonRequest(String domain, String url, HttpResponseListener<? super JSONObject> listener,
                                   Object inputForm, String... retry) {
        add(new ToonRequest(Request.Method.POST, domain, url, inputForm, listener, true), retry);
    }

    private void add(ToonRequest request, String... retry) {
        request.setRetryPolicy(getRetryPolicy(retry));
        enqueue(request);
    }

    /**
     * The form's fields as a query string ("" for none); nested values go as JSON text.
     */
    private String toQuery(Object inputForm) {
        if (inputForm == null) {
            return "";
        }
        JsonElement tree = mGson.toJsonTree(inputForm);
        // A form that serializes to a primitive or an array, such as a bare String, yields no
        // query at all.
        if (!tree.isJsonObject()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) tree).entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // Example: a form {name: "a b", age: 3, tags: ["x"]} gives
            // name=a+b&age=3&tags=%5B%22x%22%5D, the array sent as its JSON text.
            query.append(query.length() == 0 ? "" : "&")
                    .append(encode(entry.getKey())).append('=')
                    .append(encode(value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        // UTF-8 is a charset every Java platform must support, so the fallback to the raw text
        // does not happen in practice.
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Inner, not static, so it can use the outer mGson, toQuery and getAuthJson.
     */
    private class ToonRequest extends Request<Object> {

        private final String mDomain;

        private final String mPath;

        private final String mQuery;

        private final byte[] mBody;

        @SuppressWarnings("rawtypes")
        private final HttpResponseListener mListener;

        private final boolean mJsonAnswer;

        ToonRequest(int method, String domain, String path, Object inputForm, HttpResponseListener<?> listener,
                    boolean jsonAnswer) {
            super(method);
            mDomain = domain;
            mPath = path == null ? "" : path;
            mListener = listener;
            mJsonAnswer = jsonAnswer;
            // Form data is serialized once here, so later changes to the form object are not sent,
            // and retries and replays send the same query or body.
            if (method == Method.GET) {
                mQuery = toQuery(inputForm);
                mBody = null;
            } else {
                mQuery = "";
                // A POST with no form sends the empty JSON object {} rather than no body.
                mBody = (inputForm == null ? "{}" : mGson.toJson(inputForm)).getBytes(UTF_8);
            }
        }

        /**
         * "" while the domain key is not in the table yet, so CoreService parks the request.
         */
        @Override
        public String getUrl() {
            // Called on each attempt, so a change in the domain table between attempts or before a
            // replay moves the request to the new host.
            String url = mPath;
            if (!TextUtils.isEmpty(mDomain)) {
                String host = IPGroupMgr.getInstance().getIPByDomain(mDomain);
                if (TextUtils.isEmpty(host)) {
                    return "";
                }
                if (!host.startsWith("http://") && !host.startsWith("https://")) {
                    host = (ToonMetaData.HTTPS ? "https://" : "http://") + host;
                }
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }
                url = host + (mPath.startsWith("/") ? "" : "/") + mPath;
            }
            if (!TextUtils.isEmpty(mQuery)) {
                // A path that already holds a "?" gets the form's query after "&" instead.
                url += (url.contains("?") ? "&" : "?") + mQuery;
            }
            return url;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            // Rebuilt per attempt, so the header carries whatever getAuthJson returns at send
            // time.
            headers.put(HEADER_AUTH, mGson.toJson(getAuthJson()));
            return headers;
        }

        @Override
        public byte[] getBody() {
            return mBody;
        }

        @Override
        public Object parseNetworkResponse(NetworkResponse response) throws Exception {
            String text = new String(response.data, UTF_8);
            // An answer that isn't a JSON object makes the constructor throw; the queue then
            // delivers an error without retry, which the listener sees as -1.
            return mJsonAnswer ? new JSONObject(text) : text;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void deliverResponse(Object response) {
            if (mListener != null) {
                mListener.onSuccess(response);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            if (mListener != null) {
                mListener.onFail(error.getErrorType());
            }
        }
    }
}
