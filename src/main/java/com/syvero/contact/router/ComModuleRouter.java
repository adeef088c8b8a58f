/*
 * Fires the card provider's /openCreateCard route with a fixed enterType of "company", logging any
 * failure under TAG with host and path.
 */
package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 企业名片 (cardProvider), for the colleague screens.
 */
public class ComModuleRouter {

    private static final String TAG = ComModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "cardProvider";

    /**
     * Opens the creation of a company card.
     */
    public void openCreateCompanyCard(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The fixed enterType picks the company variant of the shared create-card route, and the
        // caller cannot choose another.
        params.put("enterType", "company");
        AndroidRouter.open(scheme, host, "/openCreateCard", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openCreateCard failed: " + e);
            }
        });
    }
}
