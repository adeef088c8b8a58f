/*
 * Forwards a card's group calls to the group provider. Lookups with a typed answer go through the
 * inherited observe and are converted to the card module's beans. getMyGroupBySearch returns a
 * List directly, empty where the route failed. quitJoinGroup reads the rejection itself, so a
 * missing provider counts as success. Fire-and-forget calls only log a failure, and groupIncrement
 * returns the unopened promise for the caller to run.
 */
package com.syvero.card.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupAcceptJoinOutputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupOutput;
import com.syvero.toon.router.provider.group.TNPQuitJoinGroupInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the groups (forums) a card joined (groupProvider, answered by the
 * forum module).
 */
public class GroupModuleRouter extends BaseModuleRouter {

    private static final String host = "groupProvider";

    /**
     * @param type  "1": the groups the card joined, "2": those it leads
     * @return the groups of the card whose names hold the key word
     */
    @SuppressWarnings("unchecked")
    public List<TNPFeed> getMyGroupBySearch(String feedId, String type, String keyWord) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("type", type);
        params.put("keyWord", keyWord);
        Object groups = value(host, "/getMyGroupBySearch", params);
        // An answer that is not a List, including null from a failed route, gives a new empty
        // list; the items inside are not checked.
        return groups instanceof List ? (List<TNPFeed>) groups : new ArrayList<TNPFeed>();
    }

    /**
     * The card leaves all its groups; done at once where nobody provides groups (the card is in
     * none).
     */
    public Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        Exception[] failure = new Exception[1];
        Object value = value(host, "/quitJoinGroup", params, failure);
        // A ClassNotFoundException means no group provider is present, and the call completes with
        // one null item instead of failing.
        if (failure[0] instanceof ClassNotFoundException) {
            return Observable.just(null);
        }
        // Other rejections end with their exception; an answer is passed on by the local observe
        // as it is, without conversion.
        return failure[0] != null ? Observable.error(failure[0]) : observe(value);
    }

    /**
     * The forum's owner card sets the forum's icon (type 0) or background (type 1) to the picture
     * url; the listener hears the group service's answer.
     */
    public void updateGroupPicture(String feedId, String cardFeedId, int type, String url, ToonModelListener<?> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("cardFeedId", cardFeedId);
        params.put("type", type);
        params.put("url", url);
        // The listener travels in the map so the provider can report the group service's answer to
        // it; a rejected route reaches the log only, and the listener is not called here.
        params.put("listener", listener);
        value(host, "/updateGroupPicture", params);
    }

    /**
     * Drops the groups of the card kept here.
     */
    public void deleteMyGroupByCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        value(host, "/deleteMyGroupByCard", params);
    }

    @SuppressWarnings("unchecked")
    private static Observable<Object> observe(Object value) {
        return value instanceof Observable ? (Observable<Object>) value : Observable.just(value);
    }

    /**
     * The groups of the feed list (the group a card is asked to join).
     */
    public Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return observe(host, "/getListGroup", params, TNPGroupOutput.class);
    }

    /**
     * The cards in the group (which of mine are in it already).
     */
    public Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return observe(host, "/getListGroupCard", params, TNPGroupCardListOutput.class);
    }

    public Observable<TNPGroupAcceptJoinOutputForm> applyJoinGroup(TNPApplyJoinGroupInputForm input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return observe(host, "/applyJoinGroup", params, TNPGroupAcceptJoinOutputForm.class);
    }

    /**
     * Loads my groups again from the server; run it with call().
     */
    public CPromise groupIncrement() {
        // Nothing is sent until the caller runs the promise.
        return AndroidRouter.open(scheme, host, "/groupIncrement");
    }
}
