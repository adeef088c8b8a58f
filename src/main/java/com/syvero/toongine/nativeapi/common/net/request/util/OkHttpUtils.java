/*
 * Hands out a fresh builder for each request, plus the one client that RequestCall and
 * DownloadManager both send through. Sharing the client shares its connection pool and dispatcher
 * threads. Connect and read timeouts are both 20 seconds, and the read timeout also limits how
 * long each read of a download may wait.
 */
package com.syvero.toongine.nativeapi.common.net.request.util;

import com.syvero.toongine.nativeapi.common.net.request.builder.GetBuilder;
import com.syvero.toongine.nativeapi.common.net.request.builder.OtherRequestBuilder;
import com.syvero.toongine.nativeapi.common.net.request.builder.PostMapBuilder;
import com.syvero.toongine.nativeapi.common.net.request.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The engine's HTTP requests for the pages (net.request), over one OkHttp client.
 */
public class OkHttpUtils {

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostMapBuilder postmap() {
        return new PostMapBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder otherRequest(String method) {
        return new OtherRequestBuilder(method);
    }
}
