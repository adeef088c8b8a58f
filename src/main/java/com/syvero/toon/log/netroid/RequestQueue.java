/*
 * Hands each added request to one worker thread, so requests run strictly in the order added and
 * never overlap; add returns at once, before the request is sent.
 */
package com.syvero.toon.log.netroid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one after another on a background thread.
 */
public class RequestQueue {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public <T> Request<T> add(final Request<T> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request.perform();
            }
        });
        return request;
    }
}
