package com.syvero.toon.router;

import android.app.Activity;

import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to the cards (cardProvider, basicProvider).
 */
public class CardModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "cardProvider";
    private static final String host_basic = "basicProvider";

    /**
     * @return my card through which I know the card, or the card itself where it is mine
     */
    public String getMyRelationFeedId(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("toonFeedId", feedId);
        Object myFeedId = value(host_basic, "/getMyRelationFeedId", params);
        return myFeedId == null ? "" : (String) myFeedId;
    }

    /**
     * @return the card with its face, fields and links, from the card service
     */
    public Observable<TNPGetListSceneCardResult> getListCardNew(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observable(host, "/getListCardNew", params);
    }

    public boolean isMyCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return Boolean.TRUE.equals(value(host_basic, "/isMyCard", params));
    }

    /**
     * Opens the preview of my own card.
     */
    public void openCardPreviewActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity.getApplication());
        params.put("feedId", feedId);
        call(host, "/openCardPreviewActivity", params);
    }

    /**
     * Opens the choice of my card to relate to the other card with (exchange, befriend).
     */
    public void openRelationOfCard(Activity activity, Object relationOfCardBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity.getApplication());
        params.put("bean", relationOfCardBean);
        call(host, "/openRelationOfCard", params);
    }
}
