/*
 * Opens the QR code screen of a card on the basicProvider host, which is named inline rather than
 * held in a constant.
 */
package com.syvero.card.router;

import android.content.Context;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's route to a card's QR code (basicProvider).
 */
public class ScannerModuleRouter extends BaseModuleRouter {

    /**
     * The QR code of my card.
     *
     * @param isFinish the screen offers my other cards' QR codes
     */
    public void openQRCodeOfSelf(Context context, String feedId, boolean isFinish) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("feedId", feedId);
        // The one feedId fills both the feedId and currentId keys.
        params.put("currentId", feedId);
        // call() is given no Reject here, so this router logs no failure of its own.
        AndroidRouter.open(scheme, "basicProvider", "/openQRCodeActivity", params).call();
    }
}
