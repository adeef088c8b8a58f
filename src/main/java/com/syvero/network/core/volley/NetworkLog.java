/*
 * RequestQueue calls it on the network thread, with costMs measured for that attempt alone.
 */
package com.syvero.network.core.volley;

/**
 * Told about every finished attempt of a request.
 */
public interface NetworkLog {

    void onResponse(Request<?> request, NetworkResponse response, long costMs);

    void onError(Request<?> request, VolleyError error, long costMs);
}
