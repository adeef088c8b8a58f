/*
 * Collects the pieces a personal card's workbench page shows; each is set separately by whoever
 * loads it, and values are derived from them on demand. The birthday is looked up through the card
 * module's route every time it is asked for. The app list is rebuilt on each call by putting the
 * toon apps before the registered apps.
 */
package com.syvero.toon.business.workbench.bean;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the workbench page of a personal card shows: the card, its feed, its registered apps
 * and its toon apps.
 */
public class PersonalCardBean {

    /**
     * The vCard field of the birthday, as the scenes name it.
     */
    public static final String BIRTHDAY_USER_TYPE = "8";

    private String feedId;

    private TNPFeed feed;

    private TNPGetListSceneCardResult cardResult;

    private List<TNPGetListRegisterAppOutput> appList;

    private TNPToonAppListOutput recommend;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public TNPGetListSceneCardResult getCardResult() {
        return cardResult;
    }

    public void setCardResult(TNPGetListSceneCardResult cardResult) {
        this.cardResult = cardResult;
    }

    public void setAppList(List<TNPGetListRegisterAppOutput> appList) {
        this.appList = appList;
    }

    public void setRecommend(TNPToonAppListOutput recommend) {
        this.recommend = recommend;
    }

    public String getSceneId() {
        // Null until setCardResult has been given a result.
        return cardResult == null ? null : cardResult.getSceneId();
    }

    /**
     * @return the value of the card's birthday field (the scene's vCard field of user type "8"),
     * or null
     */
    public String getBirthday() {
        if (cardResult == null || cardResult.getvCardValueList() == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vCardValues", cardResult.getvCardValueList());
        params.put("sceneId", cardResult.getSceneId());
        params.put("type", "1");
        // A synchronous route call with no failure callback; any answer that is not a List, null
        // included, gives a null birthday.
        Object fields = AndroidRouter.open("toon", "cardProvider", "/getVCardInfo", params).getValue();
        if (fields instanceof List) {
            for (Object field : (List<?>) fields) {
                // The first field whose user type is "8" wins, later matches are ignored, and
                // entries of other classes are skipped.
                if (field instanceof TNPGetVCardInfo
                        && BIRTHDAY_USER_TYPE.equals(((TNPGetVCardInfo) field).getUserType())) {
                    return ((TNPGetVCardInfo) field).getFieldValue();
                }
            }
        }
        return null;
    }

    /**
     * @return the toon apps, then the registered apps
     */
    public List<Object> getAppAndRecomend() {
        // A fresh list on each call, so callers may change it freely. With two toon apps and three
        // registered apps it holds five entries, the toon apps at positions 0 and 1. Missing parts
        // are left out, so with neither set the list is empty.
        List<Object> apps = new ArrayList<>();
        if (recommend != null && recommend.getList() != null) {
            for (TNPToonAppOutput app : recommend.getList()) {
                apps.add(app);
            }
        }
        if (appList != null) {
            apps.addAll(appList);
        }
        return apps;
    }
}
