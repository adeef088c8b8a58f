package com.syvero.toon.router;

import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile pages' routes to my contacts (contactProvider).
 */
public class ContactModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "contactProvider";

    /**
     * @return the other card as my card's friend (remark name, blacklist status), or null
     */
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        return (ContactFeed) value(host, "/getContactFeed", params);
    }

    public boolean isFriend(String myFeedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        return Boolean.TRUE.equals(value(host, "/isFriend", params));
    }
}
