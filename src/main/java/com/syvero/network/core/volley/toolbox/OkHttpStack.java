/*
 * Builds an OkHttp call from the request's URL, headers, method and body, runs it synchronously on
 * the calling network thread, and copies status, headers and body into a NetworkResponse.
 */
package com.syvero.network.core.volley.toolbox;

import com.syvero.network.core.volley.NetworkResponse;
import com.syvero.network.core.volley.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpStack over OkHttp; the request's current timeout is used for connect, read and write.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        // A derived client per attempt, sharing the base client's pool and dispatcher, lets each
        // retry use the policy's grown timeout.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Only POST carries a body; any other method goes as GET, and a null body is sent as an
        // empty one.
        if (request.getMethod() == Request.Method.POST) {
            byte[] body = request.getBody();
            builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                    body == null ? new byte[0] : body));
        } else {
            builder.get();
        }

        // Transport failures throw IOException out of here; any HTTP status, error or not, returns
        // normally.
        Response response = client.newCall(builder.build()).execute();
        try {
            Map<String, String> headers = new HashMap<>();
            Headers responseHeaders = response.headers();
            for (int i = 0; i < responseHeaders.size(); i++) {
                // A header repeated in the answer keeps only its last value.
                headers.put(responseHeaders.name(i), responseHeaders.value(i));
            }
            byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
            return new NetworkResponse(response.code(), data, headers);
        } finally {
            // Closing in finally frees the connection even when reading the body throws.
            response.close();
        }
    }
}
