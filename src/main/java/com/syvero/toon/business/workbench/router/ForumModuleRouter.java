/*
 * Opens the forumProvider screen of group relations from the given activity, through call, so a
 * failure is only logged.
 */
package com.syvero.toon.business.workbench.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The workbench's route to the groups I am in (forumProvider).
 */
public class ForumModuleRouter extends BaseModuleRouter {

    private static final String host = "forumProvider";

    /**
     * The groups of the card (all my cards where none is given).
     */
    public void toForumRelationActivity(Activity activity, String feedId, String cardName, int enterType) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("cardName", cardName);
        // enterType is passed through unchanged; the presenter passes 0, with a null feed id and a
        // null name.
        params.put("enterType", enterType);
        call(host, "/toForumRelationActivity", params);
    }
}
