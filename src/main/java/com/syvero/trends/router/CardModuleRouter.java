/*
 * Wraps card queries and card screens of other modules as AndroidRouter calls. Each query sends
 * named parameters and reads the route's return value with getValue, logging a failure through its
 * Reject with BaseModuleRouter's helpers. Values come back untyped and are narrowed here: the int
 * and boolean answers fall back to -1 and false, while lists are cast as they are.
 */
package com.syvero.trends.router;

import android.app.Activity;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Routes the trends screens' card calls to the card, basic and feedCard providers.
 */
public class CardModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public static final String host_card = "cardProvider";
    public final String host_basic = "basicProvider";

    private final String path_getListCard = "/getListCard";
    private final String path_openCardsListPanel = "/openCardsListPanel";
    private final String path_openRelationOfCard = "/openRelationOfCard";
    private final String host_feedCard = "feedCardProvider";
    private final String path_getAllMyFeedIds = "/getMyCardFeedIdsByType";

    /**
     * 获取名片详情
     */
    public Observable<TNPGetListCardResult> getListCard(final String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The route's value is cast to the card Observable and passed through BaseModuleRouter's
        // filterNull before the caller sees it.
        return filterNull((Observable<TNPGetListCardResult>) AndroidRouter.open(scheme, host_card, path_getListCard, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_card, path_getListCard, e);
                    }
                }));
    }

    /**
     * 我的名片和对方名片的关系
     *
     * @return 关系类型, 路由失败时 -1
     */
    public int getAspect(String myFeedId, String toonFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("toonFeedId", toonFeedId);
        Object aspect = AndroidRouter.open(scheme, host_basic, "/getAspect", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_basic, "/getAspect");
                    }
                });
        // Anything but an Integer, including no value after a failed route, becomes -1.
        return aspect instanceof Integer ? (Integer) aspect : -1;
    }

    /**
     * 我的全部名片
     */
    public List<TNPFeed> getAllMyCards(boolean isSort) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSort", isSort);
        // Cast without a check on the elements: a value that is not a List throws
        // ClassCastException here, but wrong element types show only when the list is read.
        return (List<TNPFeed>) AndroidRouter.open(scheme, host_basic, "/getAllMyCards", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_basic, "/getAllMyCards");
                    }
                });
    }

    /**
     * @return 是否我的名片
     */
    public boolean isMyCard(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object isMine = AndroidRouter.open(scheme, host_basic, "/isMyCard", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host_basic, "/isMyCard");
            }
        });
        // A missing or non-Boolean value counts as not mine.
        return isMine instanceof Boolean && (Boolean) isMine;
    }

    /**
     * 我所有名片的feedId
     *
     * @param type 名片类型, 空为全部
     */
    public List<String> getAllMyFeedIds(String type) {
        HashMap<String, Object> params = new HashMap<>();
        // A null type is stored as a value in the map; per the javadoc, it asks for every card
        // type.
        params.put("type", type);
        return (List<String>) AndroidRouter.open(scheme, host_feedCard, path_getAllMyFeedIds, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_feedCard, path_getAllMyFeedIds);
                    }
                });
    }

    /**
     * 交换名片
     */
    public void openRelationOfCard(Activity context, RelationOfCardBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        // The application context is sent, not the activity itself.
        params.put("context", context.getApplication());
        params.put("bean", bean);
        AndroidRouter.open(scheme, host_card, path_openRelationOfCard, params).call();
    }

    /**
     * 切换名片的弹窗, 可带未读角标
     */
    public void openCardsListPanel(Activity mContext, View location, String feedId, boolean isShowCorner, Map<String, Long> showSpotMap, Resolve resolve) {
        Map<String, Object> map = new HashMap<>();
        map.put("activity", mContext);
        map.put("view", location);
        map.put("feedId", feedId);
        map.put("isShowCorner", isShowCorner);
        // isNoAll and isAddCreate are always false from here.
        map.put("isNoAll", false);
        map.put("isAddCreate", false);
        // currentType "3" and the unread map are sent only when corners are shown; otherwise
        // showSpotMap is ignored.
        if (isShowCorner) {
            map.put("currentType", "3");
            map.put("showSpotMap", showSpotMap);
        }
        // The chosen card arrives through resolve. No Reject is given, so a routing failure is not
        // logged here.
        AndroidRouter.open(scheme, host_card, path_openCardsListPanel, map).call(resolve);
    }
}
