/*
 * The base class for modules; it gives them a shared guard to run before they touch their
 * activity.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

/**
 * The base of the engine's JS modules.
 */
public abstract class TNModule {

    /**
     * @return true when the call must stop: the screen is gone or closing
     */
    protected boolean prepareCheck(Activity activity) {
        // A null activity stops the check early, so isFinishing is only called on a real activity.
        return activity == null || activity.isFinishing();
    }
}
