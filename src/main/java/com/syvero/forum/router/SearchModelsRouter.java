/*
 * Opens the search provider's screens from the forum: a search within one group, keyed by
 * bbsFeedId, and the wide search across groups and posts. Neither route has a Reject, so failures
 * are not logged here.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the search provider.
 */
public class SearchModelsRouter extends BaseModuleRouter {

    private final String scheme = "toon";
    private final String host = "searchProvider";

    /**
     * 在一个小组内搜索帖子
     */
    public void openBbsSearchActivity(Activity activity, String bbsFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bbsFeedId", bbsFeedId);
        AndroidRouter.open(scheme, host, "/openBbsSearchActivity", params).call();
    }

    /**
     * 搜索小组和帖子（小组的大搜索）
     */
    public void openBbsGreatSearchActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The wide search shares the generic great-search path; the scene value bigSearchBBS is
        // what sets it apart as the group search.
        params.put("scene", "bigSearchBBS");
        params.put("feedId", feedId);
        AndroidRouter.open(scheme, host, "/openGreatSearchActivity", params).call();
    }
}
