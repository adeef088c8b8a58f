/*
 * Reports a load's outcome through one of two callbacks, failure or success.
 */
package com.syvero.toongine.adapter.view.lister;

public interface LoadStateListener {
    void onLoadFailed();

    void onLoadSucsess();
}
