package com.syvero.trends.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.group.TNPGroupOutputForm;

import java.util.HashMap;

import rx.Observable;

/**
 * Routes to the forum (group) provider.
 */
public class ForumModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "forumProvider";

    /**
     * 本地的群组信息
     */
    public TNPGroupOutputForm getGroupOutputFormFeedId(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return (TNPGroupOutputForm) AndroidRouter.open(scheme, host, "/getGroupOutputFormFeedId", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getGroupOutputFormFeedId");
            }
        });
    }

    /**
     * 群组信息 (JSON)
     */
    public Observable<String> getForumMainInfo(String forumId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("forumId", forumId);
        return filterNull((Observable<String>) AndroidRouter.open(scheme, host, "/getForumMainInfo", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getForumMainInfo");
            }
        }));
    }

    /**
     * 打开我和群组的关系页
     */
    public void toForumRelationActivity(Activity activity, String myFeedId, String forumFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        params.put("forumFeedId", forumFeedId);
        AndroidRouter.open(scheme, host, "/toForumRelationActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/toForumRelationActivity");
            }
        });
    }

    /**
     * 打开群组主页 (the forum provider opens a forum's home page for a card and a forum id)
     */
    public void toForumMainActivity(Activity activity, String myFeedId, String forumId) {
        toForumRelationActivity(activity, myFeedId, forumId);
    }
}
