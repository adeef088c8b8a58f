/*
 * Connects the trends screens to forum and group routes. Local group info is read straight from
 * forumProvider. getForumMainInfo instead builds a one-item list request, sends it to
 * groupProvider and turns whatever comes back into a JSON string with Gson. Both navigation
 * methods open forumProvider's /toForumRelationActivity with the activity in the parameters.
 */
package com.syvero.trends.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;
import com.google.gson.Gson;
import com.syvero.toon.router.provider.group.TNPGetGroupInput;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupOutputForm;

import java.util.Collections;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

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
        // The value is cast straight to TNPGroupOutputForm; a null value passes the cast and
        // reaches the caller as null.
        return (TNPGroupOutputForm) AndroidRouter.open(scheme, host, "/getGroupOutputFormFeedId", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getGroupOutputFormFeedId");
            }
        });
    }

    /**
     * 群组信息 (JSON), from the group provider's forums of the list (groupProvider /getListGroup)
     */
    public Observable<String> getForumMainInfo(String forumId) {
        TNPGetGroupInput group = new TNPGetGroupInput();
        group.setFeedId(forumId);
        TNPGetListGroupInputForm input = new TNPGetListGroupInputForm();
        // The forum id is wrapped in a single TNPGetGroupInput inside Collections.singletonList,
        // so the request asks for exactly one group; that list is immutable, and adding to it
        // throws.
        input.setFeedList(Collections.singletonList(group));
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        // This route uses the literal host groupProvider rather than the host field, and the log
        // names the same host so a failure points at the right provider.
        return filterNull((Observable<Object>) AndroidRouter.open(scheme, "groupProvider", "/getListGroup", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, "groupProvider", "/getListGroup");
            }
        })).map(new Func1<Object, String>() {
            @Override
            public String call(Object info) {
                // Each emitted object is serialised as it is; creating a new Gson per item keeps
                // no state between calls.
                return new Gson().toJson(info);
            }
        });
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
        // Delegates to toForumRelationActivity with forumId as the forum feed id; no separate
        // route is opened.
        toForumRelationActivity(activity, myFeedId, forumId);
    }
}
