/*
 * Writes one debug line for every attempt that got an answer, whatever its status, and one error
 * line for every attempt that got none, so a retried request logs each try.
 */
package com.syvero.network.common;

import com.syvero.network.core.volley.NetworkLog;
import com.syvero.network.core.volley.NetworkResponse;
import com.syvero.network.core.volley.Request;
import com.syvero.network.core.volley.VolleyError;
import com.solvotec.logger.log.ToonLog;

/**
 * Logs each attempt of a request: URL, status or error, and the time it took.
 */
public class ToonNetworkLog implements NetworkLog {

    private static final String TAG = "ToonNetwork";

    @Override
    public void onResponse(Request<?> request, NetworkResponse response, long costMs) {
        // For example, a 404 after 120 ms logs the URL followed by "-> 404 (120 ms)".
        ToonLog.log_d(TAG, request.getUrl() + " -> " + response.statusCode + " (" + costMs + " ms)");
    }

    @Override
    public void onError(Request<?> request, VolleyError error, long costMs) {
        ToonLog.log_e(TAG, request.getUrl() + " failed: " + error.getMessage() + " (" + costMs + " ms)");
    }
}
