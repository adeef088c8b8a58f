/*
 * Opens a card's share panel by passing the activity and a ShareBean under fixed keys to the
 * shareProvider route "/openSharePanel_1". shareResult takes the arguments of a screen result and
 * does nothing with them, so forwarding a result to it has no effect.
 */
package com.syvero.toon.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.business.frame.bean.ShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' routes to sharing (shareProvider): the share panel of a card.
 */
public class ShareModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "shareProvider";

    public void openSharePanel(Activity activity, ShareBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        call(host, "/openSharePanel_1", params);
    }

    public void shareResult(Context context, int requestCode, int resultCode, Intent data) {
        // the share panel (CommonSharePanel) hands back no result and no share SDK is in the
        // build: there is nothing to hand a screen's result on to
    }
}
