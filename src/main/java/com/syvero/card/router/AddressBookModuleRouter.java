/*
 * Forwards a single address-book call through the shared router. The phone number and feed id go
 * into a parameter map, and a failed route is only logged, so the caller is never told of it.
 */
package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The card module's route to the phone address book (addressBookProvider).
 */
public class AddressBookModuleRouter extends BaseModuleRouter {

    private static final String host = "addressBookProvider";

    /**
     * Marks the phone contact as one whose card was exchanged.
     */
    public void setExchangeStatus(String phoneNumber, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("feedId", feedId);
        value(host, "/setExchangeStatus", params);
    }
}
