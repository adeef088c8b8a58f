/*
 * Routes the card module's calls from other modules. Screen routes hand straight to one
 * OpenCardAssist, cache and scene reads go to CardInfoDBMgr or ToonCardDBMgr, and server calls go
 * through a new CardModel each time. Promise routes subscribe on the io scheduler and turn an
 * error into a rejection, wrapping a non-Exception throwable because the promise takes an
 * Exception. Observable routes are returned without subscribing, so the caller picks the threads
 * and starts the call; some first map the server's reply down to one card's value. The sign-in
 * sync stores each type's cards, removes stored cards of that type the server no longer lists, and
 * passes them to the feed module before resolving.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solvotec.logger.log.ToonLog;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.card.router.bean.GetTrendsStatusBean;
import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetPercentInfoOutput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.model.ToonCardDBMgr;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.view.CardsListPanel;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPUpdateCardInput;
import com.syvero.toon.router.provider.card.TNPUpdateCardResult;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The card module's routes (toon://cardProvider/...): its screens, my cards' sync at sign-in,
 * the card cache, scenes and vCard fields, and the card calls other modules make.
 */
@RouterModule(host = "cardProvider", scheme = "toon")
public class CardProvider {

    /**
     * Log tag for the routes that only log.
     */
    private static final String TAG = CardProvider.class.getSimpleName();

    /**
     * One OpenCardAssist serves every screen route of this provider.
     */
    private final OpenCardAssist mAssist = new OpenCardAssist();

    public CardProvider() {
    }

    /**
     * Returns a new CardModel for each call, so no model state carries over between routes.
     */
    private CardModel model() {
        return new CardModel();
    }

    // ---- screens

    @RouterPath("/openCreateCard")
    public void openCreateCard(Activity activity, String enterType) {
        // The caller's enterType is passed on unchanged, unlike the fixed "1" and "0" of the
        // routes below.
        mAssist.openCreateCard(activity, enterType);
    }

    /**
     * A further quick card (not the first: back is allowed).
     */
    @RouterPath("/openAgainCreateCard")
    public void openAgainCreateCard(Activity activity) {
        // Enter type "1" marks a card that is not the first.
        mAssist.openCreateCard(activity, "1");
    }

    /**
     * The first card, made from a scene the screen picks.
     */
    @RouterPath("/openNewCreateCard")
    public void openNewCreateCard(Activity activity) {
        // Enter type "0" with a null scene and request code -1 opens the first card, leaving the
        // scene to the screen.
        mAssist.openNewCreateCard(activity, "0", null, -1);
    }

    /**
     * A further card of the scene.
     */
    @RouterPath("/openAgainNewCreateCard")
    public void openAgainNewCreateCard(Activity activity, String sceneId, int requestCode) {
        // This opens the same screen as openNewCreateCard, but with "1" and the caller's scene and
        // request code.
        mAssist.openNewCreateCard(activity, "1", sceneId, requestCode);
    }

    @RouterPath("/openCardMoreSceneActivity")
    public void openCardMoreSceneActivity(Activity activity, String sceneId) {
        mAssist.openCardMoreSceneActivity(activity, sceneId);
    }

    @RouterPath("/openCardPreviewActivity")
    public void openCardPreviewActivity(Application context, String feedId) {
        // Takes an Application, not an Activity, as its context.
        mAssist.openCardPreviewActivity(context, feedId);
    }

    @RouterPath("/openCardSettingActivity")
    public void openCardSettingActivity(Activity activity, String feedId, int requestCode) {
        mAssist.openCardSettingActivity(activity, feedId, requestCode);
    }

    @RouterPath("/openCardBasicInfoActivity")
    public void openCardBasicInfoActivity(Activity activity, String feedId, int requestCode) {
        mAssist.openCardBasicInfoActivity(activity, feedId, null, requestCode);
    }

    @RouterPath("/openSettingImage")
    public void openSettingImage(Activity activity, SettingImageBean bean, int requestCode) {
        mAssist.openSettingImage(activity, bean, requestCode);
    }

    @RouterPath("/openCardLocationActivity")
    public void openCardLocationActivity(Activity activity, String lbsStatus, String locationDetail, int requestCode) {
        mAssist.openCardLocationActivity(activity, lbsStatus, locationDetail, false, null, requestCode);
    }

    @RouterPath("/openCardLevelActivity")
    public void openCardLevelActivity(Activity activity, String feedId, int requestCode) {
        mAssist.openCardLevel(activity, feedId, requestCode);
    }

    @RouterPath("/openRelationOfCard")
    public void openRelationOfCard(Application context, RelationOfCardBean bean) {
        // Passes -1 as the request code; the WithSetResult route below passes the caller's.
        mAssist.openRelationOfCard(context, bean, -1);
    }

    @RouterPath("/openRelationOfCardWithSetResult")
    public void openRelationOfCardWithSetResult(Context context, RelationOfCardBean bean, int requestCode) {
        mAssist.openRelationOfCard(context, bean, requestCode);
    }

    @RouterPath("/openMyQRCodeCard")
    public void openMyQRCodeCard(Context context) {
        mAssist.openMyQRCodeCard(context);
    }

    /**
     * The choose-card and change-card screens are not part of this build: these calls only log.
     */
    @RouterPath("/openChooseCard")
    public void openChooseCard(Activity activity, String defaultId, String jumpType, String scannMessage,
                               String showCardType, int requestCode) {
        // Nothing is opened for any of these arguments; only an error log entry is written.
        ToonLog.log_e(TAG, "no choose-card screen in this build");
    }

    @RouterPath("/openChooseCardForOther")
    public void openChooseCard(Activity activity, String defaultId, String jumpType, String scannMessage,
                               String showCardType, int requestCode, int enterAnim, int exitAnim, int outEnterAnim,
                               int outExitAnim, int nextOutEnterAnim, int nextOutExitAnim, String textContext,
                               String rightButText) {
        ToonLog.log_e(TAG, "no choose-card screen in this build");
    }

    @RouterPath("/openChooseCard_1")
    public void openChooseMyCardActivity(Application context, String feedId, int enterType) {
        ToonLog.log_e(TAG, "no choose-card screen in this build");
    }

    @RouterPath("/openChangeCard")
    public void openChangeCard(Context context, String feedId, int enterAnim, int exitAnim) {
        ToonLog.log_e(TAG, "no change-card screen in this build");
    }

    /**
     * Shows my cards in a panel under the view; the promise gets the card chosen (feed id "-1"
     * for all cards, "-100" when the panel closes with none chosen). currentType "3" (the tabs'
     * switchers with unread counts) lists all my cards, as an empty one does.
     */
    @RouterPath("/openCardsListPanel")
    public void openCardsListPanel(Activity activity, View view, String feedId, VPromise promise,
                                   boolean isShowCorner, boolean isNoAll, boolean isAddCreate, String currentType,
                                   Map<String, Long> showSpotMap) {
        // For example, currentType "3" or empty gives the sorted list of all my cards, personal
        // ones first. Any other value is read from the manager as a single card type.
        List<TNPFeed> cards = TextUtils.isEmpty(currentType) || "3".equals(currentType)
                ? BasicProvider.getInstance().getAllMyCards(true)
                : ToonCardDBMgr.getInstance().getMyCards(currentType);
        // The unread counts reach the panel only when isShowCorner is true; otherwise it gets
        // null.
        new CardsListPanel(activity, cards, feedId, isNoAll, isAddCreate, isShowCorner ? showSpotMap : null,
                promise).show(view);
    }

    // ---- my cards

    /**
     * Syncs my personal cards from the server at sign-in; the promise ends when they are stored.
     */
    @RouterPath("/incrementUpdateCardFeeds")
    public void incrementUpdateCardFeeds(VPromise promise) {
        // The three sync routes differ only in the card type they pass.
        syncMyCards(ToonCardDBMgr.TYPE_PERSON, promise);
    }

    @RouterPath("/incrementUpdateStaffFeeds")
    public void incrementUpdateStaffFeeds(VPromise promise) {
        syncMyCards(ToonCardDBMgr.TYPE_STAFF, promise);
    }

    @RouterPath("/incrementUpdateOrgCardFeeds")
    public void incrementUpdateOrgCardFeeds(VPromise promise) {
        syncMyCards(ToonCardDBMgr.TYPE_ORG, promise);
    }

    private void syncMyCards(final String type, final VPromise promise) {
        // Subscribed on the io scheduler, so the database work and the promise run off the
        // caller's thread unless the model's Observable moves them.
        model().getMyCardList(type).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Map<String, String>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                promise.reject(e instanceof Exception ? (Exception) e : new Exception(e));
            }

            @Override
            public void onNext(List<Map<String, String>> rows) {
                List<String> feedIds = new ArrayList<>();
                List<TNPFeed> feeds = new ArrayList<>();
                // A null list is handled like an empty one.
                if (rows != null) {
                    for (Map<String, String> row : rows) {
                        // Only six fields are copied from each row into the feed; useStatus goes
                        // to the store, not the feed.
                        TNPFeed feed = new TNPFeed();
                        feed.setFeedId(row.get("feedId"));
                        feed.setUserId(row.get("userId"));
                        feed.setTitle(row.get("title"));
                        feed.setSubtitle(row.get("subtitle"));
                        feed.setAvatarId(row.get("avatarId"));
                        feed.setSex(row.get("sex"));
                        // Each card is stored with its type and the row's useStatus before the
                        // next row is read.
                        ToonCardDBMgr.getInstance().save(feed, type, row.get("useStatus"));
                        feedIds.add(feed.getFeedId());
                        feeds.add(feed);
                    }
                }
                // Stored cards of this type whose ids the server did not return are removed. With
                // a null or empty reply, the list of ids to keep is empty.
                ToonCardDBMgr.getInstance().deleteCardsNotIn(type, feedIds);
                FeedModuleRouter feedRouter = new FeedModuleRouter();
                for (TNPFeed feed : feeds) {
                    // Every synced card also goes to the feed module, after the store is updated.
                    feedRouter.addOrUpdateFeed(feed);
                }
                // Resolves with the new TNPFeed objects in the server's order, once storing and
                // the feed updates are done.
                promise.resolve(feeds);
            }
        });
    }

    /**
     * Resolves with the company name of each of my staff cards, by feed id.
     */
    @RouterPath("/loadOrgNameByStaff")
    public void loadOrgNameByStaff(final VPromise promise) {
        // Reads the same server list as the staff sync but stores nothing.
        model().getMyCardList(ToonCardDBMgr.TYPE_STAFF).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        promise.reject(e instanceof Exception ? (Exception) e : new Exception(e));
                    }

                    @Override
                    public void onNext(List<Map<String, String>> rows) {
                        Map<String, String> names = new HashMap<>();
                        if (rows != null) {
                            for (Map<String, String> row : rows) {
                                // If a feed id appears twice, the later row's orgName wins.
                                names.put(row.get("feedId"), row.get("orgName"));
                            }
                        }
                        promise.resolve(names);
                    }
                });
    }

    /**
     * The tables of the card part in the plain and in the encrypted user database.
     */
    @RouterPath("/getUnEncryTable")
    public List<String> getUnEncryTable() {
        // A fixed-size list: callers cannot add to it or remove from it.
        return Arrays.asList("my_card", "card_info", "card_scene", "card_vcard_config");
    }

    @RouterPath("/getEncryTable")
    public List<String> getEncryTable() {
        // A new empty list on each call, so no table of this part is listed as encrypted.
        return new ArrayList<>();
    }

    // ---- card cache

    @RouterPath("/getMyCardInfoCache")
    public CardInfo getMyCardInfoCache(String feedId) {
        // Reads only the stored record; no server call is made.
        return CardInfoDBMgr.getInstance().getMyCardInfoCache(feedId);
    }

    @RouterPath("/insertOrUpdateMyCardInfoCache")
    public void insertOrUpdateMyCardInfoCache(CardInfo cardInfo) {
        CardInfoDBMgr.getInstance().insertOrUpdate(cardInfo);
    }

    @RouterPath("/addOrUpdateCardInfoCache")
    public void addOrUpdateCardInfoCache(String feedId, TNPGetListSceneCardResult cardResult, List apps,
                                         TNPToonAppListOutput recommends, GetTrendsStatusBean trends,
                                         StaffCardEntity staffCardEntity, OrgCardEntity orgCardEntity) {
        CardInfoDBMgr.getInstance().insertOrUpdate(feedId, cardResult, apps, recommends, trends, null,
                staffCardEntity, orgCardEntity);
    }

    // ---- scenes and vCard fields

    @RouterPath("/loadSceneList")
    public void loadSceneList(final VPromise promise) {
        resolveWith(model().loadSceneList(), promise);
    }

    @RouterPath("/loadListVCardConfig")
    public void loadListVCardConfig(VPromise promise) {
        resolveWith(model().loadListVCardConfig(), promise);
    }

    /**
     * The fields each scene asks for come with the vCard fields (each field names its scene).
     */
    @RouterPath("/loadListSceneRelation")
    public void loadListSceneRelation(VPromise promise) {
        resolveWith(model().loadListVCardConfig(), promise);
    }

    /**
     * Shared by the promise routes: every onNext resolves the promise, completion adds nothing,
     * and an error rejects it.
     */
    private static <T> void resolveWith(Observable<T> observable, final VPromise promise) {
        observable.subscribeOn(Schedulers.io()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                promise.reject(e instanceof Exception ? (Exception) e : new Exception(e));
            }

            @Override
            public void onNext(T data) {
                promise.resolve(data);
            }
        });
    }

    /**
     * @return the stored scenes in effect, at most maxSize (0 for all)
     */
    @RouterPath("/getSenceInfo")
    public List<SceneInfo> getSenceInfo(int maxSize) {
        return CardInfoDBMgr.getInstance().getScenes(maxSize);
    }

    @RouterPath("/getSceneInfoById")
    public SceneInfo getSceneInfoById(String sceneId) {
        return CardInfoDBMgr.getInstance().getScene(sceneId);
    }

    @RouterPath("/getVCardInfo")
    public List<TNPGetVCardInfo> getVCardInfo(List vCardValues, String sceneId, String type) {
        return model().getVCardInfo(vCardValues, sceneId, type);
    }

    // ---- card calls

    @RouterPath("/getListCardNew")
    public Observable<TNPGetListSceneCardResult> getListCardNew(String feedId) {
        return model().getListCardNew(feedId);
    }

    @RouterPath("/getListCard")
    public Observable<TNPGetListCardResult> getListCard(String feedId) {
        // The single id is sent as a one-element list and the first card of the reply is returned;
        // a reply of [] or null maps to null.
        return model().getListCard(Arrays.asList(feedId)).map(new Func1<List<TNPGetListCardResult>, TNPGetListCardResult>() {
            @Override
            public TNPGetListCardResult call(List<TNPGetListCardResult> cards) {
                return cards == null || cards.isEmpty() ? null : cards.get(0);
            }
        });
    }

    @RouterPath("/getListCard_1")
    public Observable<List<TNPGetListCardResult>> getListCard(List feedIds) {
        return model().getListCard(feedIds);
    }

    @RouterPath("/updateCard")
    public void updateCard(TNPUpdateCardInput form, ToonModelListener<TNPUpdateCardResult> modelListener) {
        // The result reaches the caller through modelListener, not a returned Observable.
        model().updateCard(form, modelListener);
    }

    /**
     * Sends the location of the cards (comma-separated feed ids) as "latitude,longitude".
     */
    @RouterPath("/updateLocation")
    public void updateLocation(String feedIds, String latilongitude, ToonModelListener<Object> modelListener) {
        model().updateLocation(feedIds, latilongitude, modelListener);
    }

    @RouterPath("/getFeedIdByCardNo")
    public void getFeedIdByCardNo(String cardNo, final ToonModelListener<String> modelListener) {
        // Unlike the promise routes, this is not moved to the io scheduler here; it runs wherever
        // the model's Observable runs.
        model().getFeedIdByCardNo(cardNo).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (modelListener != null) {
                    // An RxError reports its own errorCode; any other failure reports -1.
                    modelListener.onFail(e instanceof com.syvero.toon.common.exception.RxError
                            ? ((com.syvero.toon.common.exception.RxError) e).errorCode : -1);
                }
            }

            @Override
            public void onNext(String feedId) {
                if (modelListener != null) {
                    // The first argument of onSuccess is always null here; only the feed id is
                    // passed.
                    modelListener.onSuccess(null, feedId);
                }
            }
        });
    }

    @RouterPath("/getCardPerfectDegree")
    public Observable<Integer> getCardPerfectDegree(String feedId) {
        // Delegates to the FeedCardProvider singleton, not to a CardModel.
        return FeedCardProvider.getInstance().getCardPerfectDegree(feedId);
    }

    @RouterPath("/getPercentInfo")
    public Observable<TNPGetPercentInfoOutput> getPercentInfo(String feedId, String userId) {
        return model().getPercentInfo(feedId);
    }

    /**
     * @return the card's score record (score, level)
     */
    @RouterPath("/getCardScoreInfo")
    public Observable<Map<String, String>> getCardScoreInfo(final String feedId, String userId) {
        // The server answers with records keyed by feed id. Only this card's record is kept, and
        // the result is null when the reply or the record is missing.
        return model().getCardScore(feedId).map(new Func1<Map<String, Map<String, String>>, Map<String, String>>() {
            @Override
            public Map<String, String> call(Map<String, Map<String, String>> scores) {
                return scores == null ? null : scores.get(feedId);
            }
        });
    }

    /**
     * @return the card's score
     */
    @RouterPath("/getCardScore")
    public Observable<String> getCardScore(final String feedId) {
        // Asks with the signed-in user's id from SharedPreferencesUtil and keeps only the record's
        // "score" value, or null when there is no record.
        return getCardScoreInfo(feedId, SharedPreferencesUtil.getInstance().getUserId())
                .map(new Func1<Map<String, String>, String>() {
                    @Override
                    public String call(Map<String, String> score) {
                        return score == null ? null : score.get("score");
                    }
                });
    }

    /**
     * @param feedIds comma-separated
     * @return the level of each card as a JSON list of {feedId, level}, one per id in their order
     */
    @RouterPath("/getMultipleCardLevel")
    public Observable<String> getMultipleCardLevel(final String feedIds) {
        // The whole comma-separated string goes to the model as one argument.
        return model().getCardScore(feedIds).map(new Func1<Map<String, Map<String, String>>, String>() {
            @Override
            public String call(Map<String, Map<String, String>> scores) {
                List<Map<String, String>> levels = new ArrayList<>();
                // For example, feedIds "a,b" with a reply holding only a gives [{feedId a, level
                // of a}, {feedId b, level null}]. Repeated ids give repeated entries, and ids are
                // not trimmed, so a space after a comma stays part of the id.
                for (String feedId : feedIds.split(",")) {
                    Map<String, String> score = scores == null ? null : scores.get(feedId);
                    Map<String, String> level = new HashMap<>();
                    level.put("feedId", feedId);
                    level.put("level", score == null ? null : score.get("level"));
                    levels.add(level);
                }
                return com.syvero.toon.common.utils.JsonConversionUtil.toJson(levels);
            }
        });
    }

    @RouterPath("/addCardIntegral")
    public Observable<Object> addCardIntegral(List data) {
        return model().addCardIntegral(data);
    }

    @RouterPath("/checkRecommendStatus")
    public Observable<String> checkRecommendStatus(String feedId, String recommendFeedId) {
        return model().checkRecommendStatus(feedId, recommendFeedId);
    }

    /**
     * Resolves with the relation items (the ways cards relate) of the version.
     */
    @RouterPath("/getListRelationItem")
    public void getListRelationItem(VPromise promise, String version) {
        // The version string passes straight to the model, and the promise is settled by
        // resolveWith.
        resolveWith(model().getListRelationItem(version), promise);
    }
}
