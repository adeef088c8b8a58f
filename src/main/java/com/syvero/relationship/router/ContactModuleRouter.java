/*
 * Calls the contact provider's friend-request routes and always hands back an Observable. That is
 * the route's own stream when it returns one, and an error stream otherwise, so callers can
 * subscribe without null checks.
 */
package com.syvero.relationship.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;

import java.util.HashMap;

import rx.Observable;

/**
 * Description : 好友模块 (contactProvider), for the relationship screens
 */
public class ContactModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "contactProvider";

    /**
     * 接受好友请求; an error stream when nobody answers
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        // The Reject only logs; the result is judged by its type below.
        Object value = AndroidRouter.open(scheme, host, "/acceptFriendRequest", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e("ContactModuleRouter", host + "/acceptFriendRequest failed: " + e);
            }
        });
        // Anything that isn't an Observable, including a missing value, becomes an
        // IllegalStateException stream. The cast is unchecked, so the element type is not
        // verified.
        return value instanceof Observable ? (Observable<Object>) value
                : Observable.error(new IllegalStateException(host + "/acceptFriendRequest failed"));
    }

    /**
     * 请求加为好友; an error stream when nobody answers
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> askForFriend(TNPAskForFriendInput input) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        Object value = AndroidRouter.open(scheme, host, "/askForFriend", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e("ContactModuleRouter", host + "/askForFriend failed: " + e);
            }
        });
        // Same shape as acceptFriendRequest: a non-Observable value turns into an error stream
        // that names the askForFriend route.
        return value instanceof Observable ? (Observable<Object>) value
                : Observable.error(new IllegalStateException(host + "/askForFriend failed"));
    }
}
