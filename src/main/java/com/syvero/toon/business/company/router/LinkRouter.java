/*
 * Routes to appProvider's link screens. Each packs the activity, the card's feed id, the admin
 * entity, the link type and the caller's request code into a map. value then runs it only for its
 * side effect, so a failure is logged and the caller hears nothing.
 */
package com.syvero.toon.business.company.router;

import android.app.Activity;

import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.HashMap;
import java.util.Map;

/**
 * The company screens' routes to the links of a card (appProvider answers them).
 */
public class LinkRouter extends BaseComRouter {

    private static final String host = "appProvider";

    /**
     * @param source  the card's kind ("3" company, "6" staff)
     * @param type    1 a company card's link, 0 a staff card's
     */
    public void openNewLink(Activity activity, String feedId, OrgAdminEntity entity, String source, int type,
                            int requestCode) {
        // The new-link screen gets the card's kind as source but no existing link.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("entity", entity);
        params.put("source", source);
        params.put("type", type);
        params.put("requestCode", requestCode);
        value(host, "/openNewLink", params, null);
    }

    public void openLinkManage(Activity activity, String feedId, OrgAdminEntity entity, int type,
                               TNPGetListRegisterAppOutput link, int requestCode, String backTitle) {
        // The manage screen gets the existing link and a back title, but no source.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("entity", entity);
        params.put("type", type);
        params.put("link", link);
        params.put("requestCode", requestCode);
        params.put("backTitle", backTitle);
        value(host, "/openLinkManage", params, null);
    }

    public void openEditLink(Activity activity, boolean isAdmin, TNPGetListRegisterAppOutput link, int type,
                             String feedId, String source, OrgAdminEntity entity, int requestCode) {
        // The edit screen alone gets isAdmin, alongside the link, its type and the source.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("isAdmin", isAdmin);
        params.put("link", link);
        params.put("type", type);
        params.put("feedId", feedId);
        params.put("source", source);
        params.put("entity", entity);
        params.put("requestCode", requestCode);
        value(host, "/openEditLink", params, null);
    }
}
