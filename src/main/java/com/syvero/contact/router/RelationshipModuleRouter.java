/*
 * Reaches the relationship provider to open the add-friend and new-friend screens and to read a
 * card's unread friend requests. Screen routes are fired, and the unread list is read
 * synchronously. Every failure goes through the shared log helper, which writes host and path
 * under TAG.
 */
package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.contact.bean.FriendUnConfirmFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 关系模块 (relationshipProvider): new friends and adding friends
 */
public class RelationshipModuleRouter {

    private static final String TAG = RelationshipModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "relationshipProvider";

    /**
     * Builds a Reject for each path so each log line names its route.
     */
    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    public void openFriendAddPage(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open(scheme, host, "/openFriendAddPage", params).call(log("/openFriendAddPage"));
    }

    public void openFriendNewPage(Activity activity, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        AndroidRouter.open(scheme, host, "/openFriendNewPage", params).call(log("/openFriendNewPage"));
    }

    /**
     * @return the friend requests to the card (all my cards for an empty id) not yet read; an
     * empty list when nobody answers
     */
    @SuppressWarnings("unchecked")
    public List<FriendUnConfirmFeed> getUnReadNewFriend(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object value = AndroidRouter.open(scheme, host, "/getUnReadNewFriend", params).getValue(log("/getUnReadNewFriend"));
        // Anything other than a List, including null, becomes a new empty ArrayList, so callers
        // can iterate without a null check. The element type FriendUnConfirmFeed is cast
        // unchecked.
        return value instanceof List ? (List<FriendUnConfirmFeed>) value : new ArrayList<FriendUnConfirmFeed>();
    }
}
