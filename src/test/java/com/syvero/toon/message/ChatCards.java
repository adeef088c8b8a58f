package com.syvero.toon.message;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: the signed-in user's card c_1 "Li Lei" (user u1) and the other user's card c_2
 * "bob" (user u2), kept as the card and feed providers keep them, so a single chat between them
 * can send.
 */
public final class ChatCards {

    private ChatCards() {
    }

    public static void add() {
        TNPCardFeed mine = new TNPCardFeed();
        mine.setFeedId("c_1");
        mine.setUserId("u1");
        mine.setTitle("Li Lei");
        mine.setUseStatus("1");
        mine.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", mine);
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).call();
        TNPFeed talker = new TNPFeed();
        talker.setFeedId("c_2");
        talker.setUserId("u2");
        talker.setTitle("bob");
        params.clear();
        params.put("feed", talker);
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();
    }
}
