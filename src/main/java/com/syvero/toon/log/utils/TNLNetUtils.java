/*
 * Posts analytics parameters as URL-encoded forms through one shared RequestQueue. sendPostRequest
 * builds an anonymous POST request: formBody produces its body when the request runs on the
 * queue's thread, and its answer is decoded to a String with the response's charset. init creates
 * the queue lazily and is called on every send, so calling it first is optional.
 */
package com.syvero.toon.log.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.log.netroid.Listener;
import com.syvero.toon.log.netroid.NetworkResponse;
import com.syvero.toon.log.netroid.ParseError;
import com.syvero.toon.log.netroid.Request;
import com.syvero.toon.log.netroid.RequestQueue;
import com.syvero.toon.log.netroid.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the analytics loggers' requests through one request queue.
 */
public class TNLNetUtils {

    /**
     * Created once by init and then shared, so every post from every caller goes through one
     * worker thread, in order.
     */
    private static RequestQueue sQueue;

    private TNLNetUtils() {
    }

    /**
     * Synchronized so that two first callers cannot each build a queue; the context argument is
     * not used.
     */
    public static synchronized void init(Context context) {
        if (sQueue == null) {
            sQueue = new RequestQueue();
        }
    }

    /**
     * Posts the parameters as a form to the url; nothing is sent when the url is empty (no
     * analytics host known).
     */
    public static void sendPostRequest(String url, final Map<String, String> params, Listener<String> listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Makes sure the queue exists before the request is added.
        init(null);
        sQueue.add(new Request<String>(1, url, listener) {
            @Override
            public byte[] getBody() {
                // The map is read when the request runs, not when it is queued, so changes made to
                // it in between reach the body.
                return formBody(params).getBytes();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, response.charset), response);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    /**
     * Joins the entries as key=value pairs separated by &, each part URL-encoded in UTF-8, with a
     * null value sent as empty: {a="1 2", b=null} gives "a=1+2&b=". The order is the map's
     * iteration order, and an empty map gives "".
     */
    static String formBody(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
