/*
 * Wraps routes of cardProvider and basicProvider. Lookups go through value() and are cast or
 * defaulted here, queries return Observables from observable(), and screens open through call(). A
 * failed lookup gives an empty string for ids, false for booleans and null for objects, so callers
 * must null-check the objects. getListCard only forwards to getListCardNew.
 * addOrUpdateCardInfoCache converts its card result to the scene result type before caching.
 */
package com.syvero.toon.router;

import android.app.Activity;

import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to the cards (cardProvider, basicProvider).
 */
public class CardModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "cardProvider";
    /**
     * Ownership and relation checks go to basicProvider; everything else goes to cardProvider.
     */
    private static final String host_basic = "basicProvider";

    /**
     * @return my card through which I know the card, or the card itself where it is mine
     */
    public String getMyRelationFeedId(String feedId) {
        Map<String, Object> params = new HashMap<>();
        // The key here is toonFeedId, not feedId as in the other routes.
        params.put("toonFeedId", feedId);
        Object myFeedId = value(host_basic, "/getMyRelationFeedId", params);
        // Null becomes an empty string, never null. A result of another type throws
        // ClassCastException.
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
        // Boolean.TRUE.equals counts null or any non-Boolean result as false.
        return Boolean.TRUE.equals(value(host_basic, "/isMyCard", params));
    }

    /**
     * Opens the preview of my own card.
     */
    public void openCardPreviewActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        // The application context goes under activity here and in openRelationOfCard. The
        // request-code methods below pass the activity itself.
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

    /**
     * @return my card with its scene, fields and links, from the card service
     */
    public Observable<TNPGetListSceneCardResult> getListCard(String feedId) {
        // Same route and result as getListCardNew.
        return getListCardNew(feedId);
    }

    /**
     * @return the card's vCard fields of the scene as JSON (a list of the fields with their
     * values), or null
     */
    public String getVCardInfo(List<TNPVCardValue> vCardValues, String sceneId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("vCardValues", vCardValues);
        params.put("sceneId", sceneId);
        params.put("type", type);
        Object fields = value(host, "/getVCardInfo", params);
        // The provider's object is turned into JSON here. A null result stays null.
        return fields == null ? null : JsonConversionUtil.toJson(fields);
    }

    /**
     * @return the stored scene, or null
     */
    public SceneInfo getSceneInfo(String sceneId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        // Null passes through; a result of another type throws ClassCastException.
        return (SceneInfo) value(host, "/getSceneInfoById", params);
    }

    /**
     * @return the cached page of my card, or null
     */
    public CardInfo getMyCardInfoCache(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Null passes through; a result of another type throws ClassCastException.
        return (CardInfo) value(host, "/getMyCardInfoCache", params);
    }

    /**
     * Caches my card (its card result, apps and recommended apps).
     */
    public void addOrUpdateCardInfoCache(String feedId, TNPGetListCardResult cardResult, List apps,
                                         TNPToonAppListOutput recommends) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The result is re-read as TNPGetListSceneCardResult through JSON, so the cache always
        // receives that type. Null stays null.
        params.put("cardResult", cardResult == null ? null
                : JsonConversionUtil.fromJson(JsonConversionUtil.toJson(cardResult), TNPGetListSceneCardResult.class));
        // apps is a raw List and is passed on as given.
        params.put("apps", apps);
        params.put("recommends", recommends);
        call(host, "/addOrUpdateCardInfoCache", params);
    }

    public void openCardSettingActivity(Activity activity, String feedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        // The request code goes with the activity so that a result can come back to it.
        params.put("requestCode", requestCode);
        call(host, "/openCardSettingActivity", params);
    }

    /**
     * Sets my card's avatar (bean type 0) or background (1).
     */
    public void openSettingImage(Activity activity, SettingImageBean bean, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        params.put("requestCode", requestCode);
        call(host, "/openSettingImage", params);
    }

    public void openCardBasicInfoActivity(Activity activity, String feedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        call(host, "/openCardBasicInfoActivity", params);
    }
}
