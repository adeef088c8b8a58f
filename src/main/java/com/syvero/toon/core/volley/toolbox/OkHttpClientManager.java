/*
 * Creates the shared client on the first call, under the class lock, so all callers reuse one
 * client and its connection pool; retries after a connection failure are turned off.
 */
package com.syvero.toon.core.volley.toolbox;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the request queue. The app ships no certificates of its own, so the
 * client trusts the platform's certificate authorities.
 */
public class OkHttpClientManager {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getCertificatesClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
        }
        return sClient;
    }
}
