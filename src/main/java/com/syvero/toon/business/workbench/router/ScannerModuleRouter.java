/*
 * Opens the QR code screen of one of my cards through basicProvider.
 */
package com.syvero.toon.business.workbench.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The workbench's route to the QR code of my own card (basicProvider).
 */
public class ScannerModuleRouter extends BaseModuleRouter {

    public void openQRCodeOfSelf(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        // This route takes the activity under the key context, not activity.
        params.put("context", activity);
        params.put("feedId", feedId);
        // The card shown is also the current one, so feedId and currentId carry the same id.
        params.put("currentId", feedId);
        call("basicProvider", "/openQRCodeActivity", params);
    }
}
