/*
 * Sends a switch input under the key input to blackListProvider, to switch on or off. Each returns
 * the provider's Observable, or an empty one when the route gives none.
 */
package com.syvero.toon.router;

import com.syvero.toon.router.provider.contact.TNPSetSwitchInput;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to the blacklist (blackListProvider): putting a card on my card's
 * blacklist and taking it off.
 */
public class BlackListModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "blackListProvider";

    /**
     * An empty Observable carries no answer, so it cannot be read as success.
     */
    public Observable<Object> switchOn(TNPSetSwitchInput input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return observable(host, "/switchOn", params);
    }

    public Observable<Object> switchOff(TNPSetSwitchInput input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return observable(host, "/switchOff", params);
    }
}
