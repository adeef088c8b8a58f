/*
 * Opens the contact provider's /addFriend route through AndroidRouter, with the input under the
 * "input" key, and returns the router's value as an Observable after filterNull. When the route
 * cannot be opened, the Reject callback logs the scheme, host and path.
 */
package com.syvero.trends.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;

import java.util.HashMap;

import rx.Observable;

/**
 * Routes to the contact provider.
 */
public class ContactModuleRouter extends BaseModuleRouter {

    /**
     * The scheme and host together name the provider, and each path here is opened under them.
     */
    public final String scheme = "toon";
    public final String host = "contactProvider";

    /**
     * 添加好友
     */
    public Observable<Object> addFriend(TNPAddFriendInput input) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        return filterNull((Observable<Object>) AndroidRouter.open(scheme, host, "/addFriend", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        // This only logs the route that failed; the exception itself is neither
                        // rethrown nor passed on.
                        printLog(scheme, host, "/addFriend");
                    }
                }));
    }
}
