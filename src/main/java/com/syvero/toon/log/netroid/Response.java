/*
 * The outcome of parsing: success sets only result and error sets only error, and isSuccess checks
 * nothing but whether error is null, so a success may carry a null result.
 */
package com.syvero.toon.log.netroid;

/**
 * A parsed answer: a result, or the error that stopped it.
 *
 * @param <T> the result type
 */
public class Response<T> {

    public final T result;
    public final NetroidError error;

    private Response(T result, NetroidError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result, NetworkResponse response) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(NetroidError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
