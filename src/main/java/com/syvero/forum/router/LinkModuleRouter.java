/*
 * Forwards a request for a feed's new-link screen to the app provider, passing the admin entity,
 * source, type and request code through unchanged in one params map.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the links of a feed (appProvider answers them).
 */
public class LinkModuleRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "appProvider";

    /**
     * 为一个 feed 新建链接
     */
    public void openNewLink(Activity activity, String feedId, OrgAdminEntity entity, String source, int type,
                            int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("entity", entity);
        params.put("source", source);
        params.put("type", type);
        params.put("requestCode", requestCode);
        // No Reject is given, so this method does not log a failed route the way the routers with
        // printLog do.
        AndroidRouter.open(scheme, host, "/openNewLink", params).call();
    }
}
