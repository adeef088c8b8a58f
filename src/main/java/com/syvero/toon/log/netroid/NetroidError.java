/*
 * Checked exception carrying either a message or the cause of a failed request, such as an
 * IOException.
 */
package com.syvero.toon.log.netroid;

/**
 * Why a request failed.
 */
public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
