/*
 * Builds a RequestQueue from the given stack and log; the log may be null, since the queue checks
 * it before each call.
 */
package com.syvero.network.core.volley.toolbox;

import android.content.Context;

import com.syvero.network.core.volley.NetworkLog;
import com.syvero.network.core.volley.RequestQueue;

/**
 * Makes the request queue of the app.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context, HttpStack stack, NetworkLog log) {
        return new RequestQueue(stack, log);
    }
}
