/*
 * Forwards the card module's chat requests to the messageProvider host. Removing a card from its
 * group chats goes through observe and returns an Observable of plain Object. Deleting local chats
 * goes through value and returns nothing.
 */
package com.syvero.card.router;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the chats (messageProvider).
 */
public class MessageModuleRouter extends BaseModuleRouter {

    private static final String host = "messageProvider";

    /**
     * Takes the card out of all its group chats on the server.
     *
     * @param cardName the card's title, told to the groups
     */
    public Observable<Object> removeAllChatGroupByFeedId(String feedId, String cardName, String cardUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("removeFeedId", feedId);
        params.put("removeRemark", cardName);
        params.put("removeUserId", cardUserId);
        return observe(host, "/removeAllChatGroupByFeedId", params, Object.class);
    }

    /**
     * Deletes the local chats: of the talker, or with no talker all those of my card.
     */
    public void deleteChatInfo(String talker, String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        // chatType is the same fixed int on every call; no argument of this method changes it.
        params.put("chatType", 52);
        params.put("talker", talker);
        params.put("myFeedId", myFeedId);
        value(host, "/deleteChatInfo", params);
    }
}
