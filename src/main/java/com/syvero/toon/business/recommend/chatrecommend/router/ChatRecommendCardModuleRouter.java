/*
 * Routes to two hosts. openCardsListPanel asks cardProvider for the card switch panel and returns
 * the CPromise without calling it, so the caller calls it and handles the chosen card.
 * getAllMyCards reads my cards from basicProvider and returns them directly. Only getAllMyCards
 * logs failures through printErrorLog.
 */
package com.syvero.toon.business.recommend.chatrecommend.router;

import android.app.Activity;
import android.view.View;

import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名片模块 (cardProvider, basicProvider): 名片切换面板和我的名片
 */
public class ChatRecommendCardModuleRouter extends ChatRecommendBaseModuleRouter {

    private static final String TAG = ChatRecommendCardModuleRouter.class.getSimpleName();
    public final String scheme = "toon";
    public final String host_card = "cardProvider";
    public final String host_basic = "basicProvider";

    /**
     * 打开名片切换面板; the promise resolves with the card chosen ("-1" all cards)
     */
    public CPromise openCardsListPanel(Activity activity, View v, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("view", v);
        params.put("feedId", feedId);
        return AndroidRouter.open(scheme, host_card, "/openCardsListPanel", params);
    }

    /**
     * @return all my cards, an empty list when nobody answers
     */
    @SuppressWarnings("unchecked")
    public List<TNPFeed> getAllMyCards(boolean isSort) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSort", isSort);
        // getValue hands back the route's answer here; a failure only reaches the log.
        Object value = AndroidRouter.open(scheme, host_basic, "/getAllMyCards", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(TAG, scheme, host_basic, "/getAllMyCards", e);
            }
        });
        // A failed route, or any answer that is not a List, gives a new empty ArrayList, so
        // callers can iterate without a null check. The List cast is unchecked, so its elements
        // are not verified to be TNPFeed.
        return value instanceof List ? (List<TNPFeed>) value : new ArrayList<TNPFeed>();
    }
}
