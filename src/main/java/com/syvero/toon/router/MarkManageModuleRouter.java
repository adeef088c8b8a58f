/*
 * Sends three friend-label requests to the markManageProvider host, each through a fresh parameter
 * map whose keys are the names that route receives. One request opens a screen, one reads a value
 * back directly and one returns an Observable. The methods share only the host constant and need
 * no call order.
 */
package com.syvero.toon.router;

import android.app.Activity;

import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to a friend's labels (markManageProvider).
 */
public class MarkManageModuleRouter extends BaseModuleRouterFrame {

    private static final String host = "markManageProvider";

    /**
     * The labels my card feedId gave its friend friendFeedId, to change them.
     */
    public void openFriendGroup(Activity activity, String feedId, String friendFeedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("friendFeedId", friendFeedId);
        params.put("requestCode", requestCode);
        call(host, "/openFriendGroup", params);
    }

    /**
     * @return the ids of the labels my card feedId gave its friend friendFeedId, or null
     */
    @SuppressWarnings("unchecked")
    public List<String> getTagRelation(String feedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("friendFeedId", friendFeedId);
        // The answer is cast unchecked: a null answer comes back as null, and an answer that is
        // not a List throws ClassCastException here.
        return (List<String>) value(host, "/getTagRelation", params);
    }

    public Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        // The Observable is handed back unchanged, so the caller decides when to subscribe and how
        // to handle its errors.
        return observable(host, "/removeFriendFromGroup", params);
    }
}
