/*
 * An IOException means no answer came; RequestQueue passes it to the retry policy and judges any
 * returned status itself.
 */
package com.syvero.network.core.volley.toolbox;

import com.syvero.network.core.volley.NetworkResponse;
import com.syvero.network.core.volley.Request;

import java.io.IOException;

/**
 * Sends one request and returns the server's answer, whatever its status.
 */
public interface HttpStack {

    NetworkResponse performRequest(Request<?> request) throws IOException;
}
