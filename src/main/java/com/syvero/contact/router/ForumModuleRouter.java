package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 社区模块 (forumProvider)
 */
public class ForumModuleRouter {

    private static final String TAG = ForumModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "forumProvider";

    public void openContactForumActivity(Activity activity, String feedId, int source, int type, String title, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("source", source);
        params.put("type", type);
        params.put("title", title);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openContactForumActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/openContactForumActivity failed: " + e);
            }
        });
    }
}
