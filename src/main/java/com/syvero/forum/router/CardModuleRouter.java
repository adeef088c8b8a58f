/*
 * Forwards card requests from the forum module to other modules through AndroidRouter. Each method
 * packs its arguments into a string-keyed map and opens a "toon" route on one of three provider
 * hosts. Query methods call getValue, cast the untyped result to the expected list, Boolean,
 * Integer or Observable type, and pass a Reject that logs through the inherited helpers. Open
 * methods call call() and return nothing, except that one returns its CPromise. Instances hold
 * only constant route strings, so the methods can be called in any order.
 */
package com.syvero.forum.router;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CardModuleRouter extends BaseModuleRouter{

    /**
     * The scheme is shared by every route, and the host picks which provider answers.
     * getAllMyCards, getAspect and isMyCard go to the basic host. The type-based queries and
     * getCardPerfectDegree go to the feed card host, and the rest go to the card host.
     */
    public final String scheme = "toon";
    public static final String host_card = "cardProvider";
    public final String host_basic = "basicProvider";
    public final String host_feedCard = "feedCardProvider";

    /**
     * Each path names one route on its host; the key strings placed in the params map travel with
     * it under exactly the spelling used here.
     */
    private final String path_openAgainCreateCard = "/openAgainCreateCard";
    private final String path_getAllMyCards = "/getAllMyCards";
    private final String path_getMyCardsByType = "/getMyCardsByType";
    private final String path_getListCard = "/getListCard";
    private final String path_openCardsListPanel = "/openCardsListPanel";
    private final String path_isCardExistByTypes = "/isCardExistByTypes";
    private static final String path_getMyCardFeedIdsByType = "/getMyCardFeedIdsByType";
    private static final String path_openChooseCard = "/openChooseCardForOther";
    private static final String path_getCardPerfectDegree = "/getCardPerfectDegree";
    /**
     * Although it lacks the path_ prefix and is not final, it is used like the other paths, as the
     * route of getListCards.
     */
    private String getListCards="/getListCard_1";
    private String path_openRelationOfCard="/openRelationOfCard";

    /**
     * Route for getMultipleCardLevel, whose feedIds value is a single String, not a list as in
     * getListCards.
     */
    private String path_getMultipleCardLevel = "/getMultipleCardLevel";


    /**
     * 重新创建名片
     */
    public void openAgainCreateCard() {
        // call() is given no Reject here, so this class writes no log if the route fails.
        AndroidRouter.open(scheme, host_card, path_openAgainCreateCard).call();
    }

    /**
     * 获取自己的所有名片信息
     */
    public List<TNPFeed> getAllMyCards(boolean isSort) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSort", isSort);
        // The unchecked cast checks only that the result is a List; a null result comes back as
        // null, and a wrong element type fails only when an element is read as TNPFeed.
        return (List<TNPFeed>) AndroidRouter.open(scheme, host_basic, path_getAllMyCards, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        // The Reject logs the class name, the route parts and the exception; the
                        // return value is whatever getValue yields after rejecting.
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_card, path_getAllMyCards, e);
                    }
                });
    }

    /**
     * 获取自己的指定类型名片信息
     */
    public List<TNPFeed> getMyCardsByType(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Same pattern as getAllMyCards, but on the feed card host and keyed by a card type string
        // instead of a sort flag.
        return (List<TNPFeed>) AndroidRouter.open(scheme, host_feedCard, path_getMyCardsByType, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_card, path_getMyCardsByType, e);
                    }
                });
    }

    public Observable<TNPGetListCardResult> getListCard(final String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The Observable is returned as the provider gives it, without the filterNull wrapping
        // that getListCards applies.
        return (Observable<TNPGetListCardResult>) AndroidRouter.open(scheme, host_card, path_getListCard, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_card, path_getListCard, e);
                    }
                });
    }


    /**
     * Returns the CPromise from open without calling it, so the caller chooses when to fire it and
     * with which callbacks; the overload further down builds a fuller map and fires it itself.
     */
    public CPromise openCardsListPanel(Activity activity, View v, String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("view", v);
        params.put("feedId", feedId);
        return AndroidRouter.open(scheme, host_card, path_openCardsListPanel, params);
    }

    /**
     * 判断是否拥有某一类型的名片
     * @param : types  String... 名片类型
     */
    public boolean isCardExistByTypes(String... types) {
        HashMap<String, Object> params = new HashMap<>();
        // The varargs array is stored as one String[] value: a call with no arguments sends an
        // empty array, and an explicit null array sends null.
        params.put("types", types);
        // A null result, for example after a failure that only logs, is reported as no such card.
        Boolean result = (Boolean) AndroidRouter.open(scheme, host_feedCard, path_isCardExistByTypes, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_feedCard, path_isCardExistByTypes, e);
                    }
                });
        return result != null && result;
    }

    /**
     * 获取某类型的名片feedid列表
     */
    public List<String> getMyCardFeedIdsByType(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Returns the feed ids for the given type; the cast checks only List at runtime, not that
        // the elements are Strings.
        return (List<String>) AndroidRouter.open(scheme, host_feedCard, path_getMyCardFeedIdsByType, map)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_feedCard, path_getMyCardFeedIdsByType, e);
                    }
                });
    }

    /**
     * Every argument, including the six animation resource ints, is forwarded unchanged under a
     * key of the same name, with scannMessage and rightButText spelled as they are here.
     */
    public void openChooseCard(Activity act, String defaultId, String jumpType, String scannMessage, String showCardType, int requestCode, int enterAnim, int exitAnim, int outEnterAnim, int outExitAnim, int nextOutEnterAnim, int nextOutExitAnim, String textContext, String rightButText) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", act);
        params.put("defaultId", defaultId);
        params.put("jumpType", jumpType);
        params.put("scannMessage", scannMessage);
        params.put("showCardType", showCardType);

        params.put("requestCode", requestCode);
        params.put("enterAnim", enterAnim);
        params.put("exitAnim", exitAnim);
        params.put("outEnterAnim", outEnterAnim);
        params.put("outExitAnim", outExitAnim);

        params.put("nextOutEnterAnim", nextOutEnterAnim);
        params.put("nextOutExitAnim", nextOutExitAnim);
        params.put("textContext", textContext);
        params.put("rightButText", rightButText);
        // On failure this logs through printLog without the exception, unlike the printErrorLog
        // used by most query methods above.
        AndroidRouter.open(scheme, host_card, path_openChooseCard, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog("CardModuleRouter", scheme, host_card, path_openChooseCard);
            }
        });
    }

    /**
     * 获取名片完善度
     */
    public Observable<Integer> getCardPerfectDegree(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Returns the feed card provider's Observable for one feedId, cast unchecked to
        // Observable<Integer>.
        return (Observable<Integer>) AndroidRouter.open(scheme, host_feedCard, path_getCardPerfectDegree, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(CardModuleRouter.class.getSimpleName(), scheme, host_feedCard, path_getCardPerfectDegree, e);
                    }
                });
    }

    public int getAspect(String myFeedId, String toonFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("toonFeedId", toonFeedId);
        // A null result from a failed route is reported as -1, like isMyCard below reports false.
        Object aspect = AndroidRouter.open(scheme, host_basic, "/getAspect", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_basic, "/getAspect");
                    }
                });
        // Any result that is not an Integer, such as a Long, also gives -1; an Integer result is
        // returned as it is.
        return aspect instanceof Integer ? (Integer) aspect : -1;
    }

    public boolean isMyCard(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Boolean result = (Boolean) AndroidRouter.open(scheme, host_basic, "/isMyCard", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_basic, "/isMyCard");
                    }
                });
        // Guards the unboxing in the return below, which would throw NullPointerException on a
        // null Boolean.
        if(result == null){
            return false;
        }
        return result;
    }

    public void openCardPreview(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Opens the preview route with only the feedId and no failure callback.
        AndroidRouter.open(scheme, host_card, "/openCardPreviewActivity", params).call();
    }

    public Observable<List<TNPGetListCardResult>> getListCards(List<String> feedids) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedIds", feedids);
        AndroidRouter.open(scheme, host_card, getListCards, params).call();
        // The Observable read from the route is passed through the inherited filterNull before it
        // is returned.
        return filterNull((Observable<List<TNPGetListCardResult>>) AndroidRouter.open(scheme, host_card, getListCards, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_card, getListCards);
                    }
                }));
    }

    /**
     * Builds a RelationOfCardBean in which toFeedId, joinMethod and entryType are always set, even
     * to null.
     */
    public void openRelationOfCard(String mFeedId,String ForumId,String joinMethod,int EntryType){
        RelationOfCardBean bean = new RelationOfCardBean();
        // TextUtils.isEmpty is true for both null and "", so in either case fromFeedId keeps the
        // bean's own default.
        if(!TextUtils.isEmpty(mFeedId)){
            bean.setFromFeedId(mFeedId);
        }
        bean.setToFeedId(ForumId);
        bean.setJoinMethod(joinMethod);
        bean.setEntryType(EntryType);
        HashMap<String,Object> params=new HashMap<>();
        params.put("bean",bean);
        // Unlike the two-argument overload below, no activity is put in the map.
        AndroidRouter.open(scheme,host_card,path_openRelationOfCard,params).call();
    }

    public Observable<String> getMultipleCardLevel(String feedIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedIds", feedIds);
        // The feedIds string is sent as given, and the result is cast unchecked to
        // Observable<String> without filterNull.
        return (Observable<String>) AndroidRouter.open(scheme, host_card, path_getMultipleCardLevel, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host_card, path_getMultipleCardLevel);
                    }
                });
    }

   /**
    * Sends a bean built by the caller, together with the activity, to the same path as the
    * four-argument overload.
    */
   public void openRelationOfCard(Activity context, RelationOfCardBean bean){
        HashMap<String,Object> params=new HashMap<>();
        params.put("activity",context);
        params.put("bean",bean);
        AndroidRouter.open(scheme,host_card,path_openRelationOfCard,params).call();
   }

    /**
     * 根据feedId得到一个圈子列表popwindow,可以显示包含角标popwindow
     */
    public void openCardsListPanel(Activity mContext, View location, String feedId, boolean isShowCorner, Map<String, Long> showSpotMap,Resolve resolve) {
        // A support-library ArrayMap is used here; it keeps the same Map contract as the HashMap
        // used elsewhere.
        Map<String, Object> map = new ArrayMap<>();
        map.put("activity", mContext);
        map.put("view", location);
        map.put("feedId", feedId);
        map.put("isShowCorner", isShowCorner);
        // isNoAll is always false and isNoCreate always true on this path.
        map.put("isNoAll",false);
        map.put("isNoCreate", true);//无需显示创建名片
        // currentType "3" and showSpotMap are sent only when corners are shown; with isShowCorner
        // false both keys are absent, so the showSpotMap argument is ignored.
        if (isShowCorner) {
            map.put("currentType", "3");
            map.put("showSpotMap", showSpotMap);
        }
        // The caller's Resolve is handed to call(), and no Reject is passed from here.
        AndroidRouter.open(scheme, host_card, path_openCardsListPanel, map).call(resolve);
    }

}
