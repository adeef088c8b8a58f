/*
 * Receives the result of one upload from UpDownManager: either onSuccess with the parsed bean or
 * onFail with the path.
 */
package com.syvero.network.utils.scould.inteface;

/**
 * Result of an upload through UpDownManager, on the main thread: the answer parsed into T,
 * or the local path of the file that could not be uploaded.
 */
public interface UpCallback<T> {

    void onSuccess(T data);

    void onFail(String localPath);
}
