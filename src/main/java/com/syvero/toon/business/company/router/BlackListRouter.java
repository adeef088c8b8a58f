/*
 * Opens a card's blacklist screen through blackListProvider; a failed route is only logged, and
 * nothing comes back.
 */
package com.syvero.toon.business.company.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The company screens' route to a card's blacklist (blackListProvider).
 */
public class BlackListRouter extends BaseComRouter {

    public void openBlackListActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        value("blackListProvider", "/openBlackListActivity", params, null);
    }
}
