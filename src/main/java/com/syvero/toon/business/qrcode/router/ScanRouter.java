package com.syvero.toon.business.qrcode.router;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.syvero.toon.business.qrcode.bean.ShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The QR code module's routes: feeds and card types, the panel of my cards and the share panel.
 */
public class ScanRouter extends FeedModuleRouter {

    private static final String scheme = "toon";

    /**
     * The panel of my cards under the view; the promise gets the card chosen.
     */
    public CPromise openCardsListPanel(Activity activity, View view, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("view", view);
        params.put("feedId", feedId);
        return AndroidRouter.open(scheme, "cardProvider", "/openCardsListPanel", params);
    }

    /**
     * Shares through the channels of the bean.
     */
    public void openSharaPanel(Activity activity, ShareBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        AndroidRouter.open(scheme, "shareProvider", "/openSharePanel_1", params).call();
    }

    /**
     * Hands a share's result back to the share module.
     */
    public void shareResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data);
        AndroidRouter.open(scheme, "shareProvider", "/shareResult", params).call();
    }
}
