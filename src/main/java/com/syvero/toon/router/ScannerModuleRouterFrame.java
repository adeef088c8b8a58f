package com.syvero.toon.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' route to a card's QR code page (basicProvider).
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
}
