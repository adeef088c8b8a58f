/*
 * Opens the search screens from the contacts home through the search provider. Both public methods
 * share open, which always sends the contacts scene and a requestCode of -1 together with the
 * activity and feedId.
 */
package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 搜索模块 (searchProvider), from the contacts home
 */
public class SearchModuleRouter {

    private static final String TAG = SearchModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "searchProvider";
    /**
     * 通讯录 scene of the search screens (the search maps it to its "booksHome" scene)
     */
    private static final String SCENE_CONTACT = "bigSearchBooksHome";

    /**
     * Failures are logged with the path of the route that was tried.
     */
    private void open(String path, Activity activity, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("scene", SCENE_CONTACT);
        params.put("feedId", feedId);
        // Both routes get requestCode -1, and callers cannot pass another value through this
        // class.
        params.put("requestCode", -1);
        AndroidRouter.open(scheme, host, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        });
    }

    public void openGreatSearchActivity(Activity activity, String feedId) {
        open("/openGreatSearchActivity", activity, feedId);
    }

    public void showXunFeiWindow(Activity activity, String feedId) {
        open("/showXunFeiWindow", activity, feedId);
    }
}
