/*
 * A single no-argument callback for the end of a load.
 */
package com.syvero.toongine.adapter.view.lister;

public interface LoadFinishListener {
    void onLoadFinish();
}
