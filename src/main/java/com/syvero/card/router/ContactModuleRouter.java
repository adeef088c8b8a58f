/*
 * Forwards the card module's contact calls to the contact provider. Friend requests take a request
 * bean wrapped under "input" and come back as an Observable whose item is returned unchanged,
 * since the wanted type is Object. deleteContact only logs a failure. updateAllContactFeed returns
 * the unopened promise, so the caller decides when to run it.
 */
package com.syvero.card.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the contacts (contactProvider).
 */
public class ContactModuleRouter extends BaseModuleRouter {

    private static final String host = "contactProvider";

    /**
     * Ends the card's contact relations on the server (and drops its friends kept here).
     */
    public Observable<Object> deleteFeedIdContactRelation(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // A rejected route ends the Observable with its exception; an answer passes through as it
        // is.
        return observe(host, "/deleteFeedIdContactRelation", params, Object.class);
    }

    /**
     * Drops the friends of my card kept here.
     */
    public void deleteContact(String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        // Fire and forget: a rejected route is only logged.
        value(host, "/deleteContact", params);
    }

    /**
     * Adds a phone contact's card as a friend of my card.
     */
    public Observable<Object> addContactFriend(TNPAddContactFriendInput input) {
        return observe(host, "/addContactFriend", input(input), Object.class);
    }

    /**
     * Accepts the friend request of a phone contact.
     */
    public Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input) {
        return observe(host, "/acceptContactFriendRequest", input(input), Object.class);
    }

    /**
     * Makes the two cards friends (exchange where the other card is open to it).
     */
    public Observable<Object> addFriend(TNPAddFriendInput input) {
        return observe(host, "/addFriend", input(input), Object.class);
    }

    /**
     * Asks the other card for friendship.
     */
    public Observable<Object> askForFriend(TNPAskForFriendInput input) {
        return observe(host, "/askForFriend", input(input), Object.class);
    }

    /**
     * Loads my friends again from the server; run it with call().
     */
    public CPromise updateAllContactFeed() {
        // No parameters and no getValue here: nothing is sent until the caller runs the returned
        // promise.
        return AndroidRouter.open(scheme, host, "/updateAllContactFeed");
    }

    /**
     * Same wrapping as in the app router, but under the key "input", which these contact routes
     * read.
     */
    private static Map<String, Object> input(Object input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return params;
    }
}
