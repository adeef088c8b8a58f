/*
 * Wraps the cardProvider and basicProvider routes the workbench uses for my cards. These cover
 * synchronous reads of cached cards and stored scenes, Observable reads of a card's scene data, a
 * write-back of fetched parts into the card cache, and routes that open card screens. When a route
 * gives nothing, the reads return null, false or an empty list, so callers check for those instead
 * of catching errors. loadSceneList returns the route's promise as it is, so a caller that needs
 * freshly loaded scenes waits on it before calling getSceneInfo.
 */
package com.syvero.toon.business.workbench.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The workbench's routes to the cards (cardProvider, basicProvider).
 */
public class CardModuleRouter extends BaseModuleRouter {

    private static final String host = "cardProvider";
    private static final String host_basic = "basicProvider";

    public boolean isMyCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Boolean.TRUE.equals gives false for a null value or a failed route, as well as for a
        // card that is not mine.
        return Boolean.TRUE.equals(value(host_basic, "/isMyCard", params));
    }

    public CardInfo getMyCardInfoCache(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // A null value is returned as null; a value of any other type throws ClassCastException
        // here.
        return (CardInfo) value(host, "/getMyCardInfoCache", params);
    }

    /**
     * Updates the cached card, its registered apps or its toon apps; null parts stay as they
     * are.
     */
    public void addOrUpdateCardInfoCache(String feedId, TNPGetListSceneCardResult cardResult, List apps,
                                         TNPToonAppListOutput recommends) {
        // Delegates with null staff and company entities.
        addOrUpdateCardInfoCache(feedId, cardResult, apps, recommends, null, null);
    }

    public void addOrUpdateCardInfoCache(String feedId, TNPGetListSceneCardResult cardResult, List apps,
                                         TNPToonAppListOutput recommends, StaffCardEntity staffCardEntity,
                                         OrgCardEntity orgCardEntity) {
        // HashMap keeps null values, so the provider receives every key even when a part is null.
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("cardResult", cardResult);
        params.put("apps", apps);
        params.put("recommends", recommends);
        params.put("staffCardEntity", staffCardEntity);
        params.put("orgCardEntity", orgCardEntity);
        call(host, "/addOrUpdateCardInfoCache", params);
    }

    public Observable<TNPGetListSceneCardResult> getListCardNew(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // A null route value completes with no items, so a subscriber may get only onCompleted.
        return toObservable(value(host, "/getListCardNew", params));
    }

    /**
     * @return the stored scene, or null
     */
    public SceneInfo getSceneInfo(String sceneId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        // A value that is not a SceneInfo throws ClassCastException on this cast.
        return (SceneInfo) value(host, "/getSceneInfoById", params);
    }

    /**
     * @return the stored scenes in effect, at most maxSize
     */
    @SuppressWarnings("unchecked")
    public List<SceneInfo> getSceneInfo(int maxSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("maxSize", maxSize);
        Object scenes = value(host, "/getSenceInfo", params);
        // Anything but a List, including null from a failed route, gives a new empty list, so
        // callers can iterate without a null check.
        return scenes instanceof List ? (List<SceneInfo>) scenes : new ArrayList<SceneInfo>();
    }

    /**
     * Loads the scenes from the server into the store; resolves when done.
     */
    public CPromise loadSceneList() {
        // Unlike value and call, this adds no failure logging; the promise goes to the caller to
        // handle.
        return AndroidRouter.open(scheme, host, "/loadSceneList");
    }

    public void openAgainCreateCard(Activity activity, String sceneId, int requestCode) {
        // Like the other open methods, this puts the activity itself into the map and runs through
        // call, so a failure is only logged and nothing is returned.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("sceneId", sceneId);
        params.put("requestCode", requestCode);
        call(host, "/openAgainNewCreateCard", params);
    }

    public void openCardMoreSceneActivity(Activity activity, String sceneId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("sceneId", sceneId);
        call(host, "/openCardMoreSceneActivity", params);
    }

    public void openCardPreviewActivity(String feedId) {
        // This is the only open route here that passes no activity.
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        call(host, "/openCardPreviewActivity", params);
    }

    public void openCardSettingActivity(Activity activity, String feedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        call(host, "/openCardSettingActivity", params);
    }

    public void openCardBasicInfoActivity(Activity activity, String feedId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        call(host, "/openCardBasicInfoActivity", params);
    }

    public void openSettingImage(Activity activity, SettingImageBean bean, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The image settings travel to the provider as one bean.
        params.put("bean", bean);
        params.put("requestCode", requestCode);
        call(host, "/openSettingImage", params);
    }
}
