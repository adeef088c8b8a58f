/*
 * Opens the topic type management screen and the rich edit screen of the forum content provider,
 * handing over the calling activity and the ids each screen needs. Both methods fire their route
 * at once and log the route with printLog if it fails.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

public class ForumContentModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "forumContentProvider";

    /**
     * Sends the activity, the user's feedId and the group's feedId; the keys must be spelled
     * exactly as written to reach the provider.
     */
    public void openTopicTypeManageActivity(Activity activity, String feedId, String groupFeedId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("feedId", feedId);
        map.put("groupFeedId", groupFeedId);
        AndroidRouter.open(scheme, host, "/openTopicTypeManageActivity", map).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/openTopicTypeManageActivity");
            }
        });
    }

    public void openForumRichEditActivity(Activity activity, String feedId, String groupFeedId, String mClassifyId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("feedId", feedId);
        map.put("groupFeedId", groupFeedId);
        // The classify id is sent under the key "mClassifyId", m prefix included, on top of the
        // same three keys as the topic type route.
        map.put("mClassifyId", mClassifyId);
        AndroidRouter.open(scheme, host, "/openForumRichEditActivity", map).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/openForumRichEditActivity");
            }
        });
    }
}
