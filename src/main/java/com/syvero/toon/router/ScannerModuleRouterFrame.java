/*
 * Opens QR code screens through two providers. openQRCodeActivity sends the shown card and the
 * viewing card to basicProvider, while openQRCodeOfSelf sends only the context to cardProvider.
 * Each call builds its own map, and both routes get the activity or context under the key
 * "context".
 */
package com.syvero.toon.router;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' routes to a card's QR code page (basicProvider) and my cards' QR codes
 * (cardProvider).
 */
public class ScannerModuleRouterFrame extends BaseModuleRouterFrame {

    /**
     * Shows the QR code of the card feedId, seen from my card currentId.
     */
    public void openQRCodeActivity(Context context, String feedId, String currentId) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("feedId", feedId);
        params.put("currentId", currentId);
        call("basicProvider", "/openQRCodeActivity", params);
    }

    /**
     * Shows the QR codes of my cards.
     */
    public void openQRCodeOfSelf(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        call("cardProvider", "/openMyQRCodeCard", params);
    }
}
