/*
 * Exposes collection operations to other modules through the router: add and remove calls build a
 * service input and return an Rx stream that emits the service body on meta code 0 and fails with
 * an RxError otherwise, leaving subscription and threading to the caller. The local cache is a
 * private SharedPreferences file keyed by object type and object id, filled in bulk by
 * queryCollection and patched one key at a time by the cache routes. queryCollection is the only
 * route that subscribes itself.
 */
package com.syvero.collections.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.collections.bean.TNPUserAddTrendsCollectionInput;
import com.syvero.collections.bean.TNPUserFindCollectionInput;
import com.syvero.collections.bean.TNPUserFindCollectionOutput;
import com.syvero.collections.bean.TNPUserNewAddCollectionInput;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.collections.bean.TNPUserNewRemoveCollectionInput;
import com.syvero.collections.model.SettingModel;
import com.syvero.collections.model.TNPUserService;
import com.syvero.collections.util.CollectionsConfig;
import com.syvero.collections.view.MyNewCollectionsActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The collections module's routes (toon://collectionProvider/...): "my collections" for a chat,
 * collecting a chat message or a trend, removing a collection or a deleted card's ones, and the local cache (rssId ->
 * collectId per object type) the trends screens read a trend's collect state from.
 */
@RouterModule(host = "collectionProvider", scheme = "toon")
public class CollectionProvider {

    /**
     * Name of the SharedPreferences file behind every cache route.
     */
    private static final String CACHE = "collection_cache";
    /**
     * Page length used only while walking the list in deleteMyCollection.
     */
    private static final int PAGE = 50;

    /**
     * 打开我的收藏, to choose one for the chat (the chosen one comes back as the result extra
     * "collectionBean")
     *
     * @param contentTypes the object types the chat can take, comma separated
     */
    @RouterPath("/openMyCollection")
    public void openMyCollection(Activity activity, String contentTypes, String feedId, String talker, int chatType,
                                 int requestCode, int enterAnim, int exitAnim) {
        // The chat's feed, talker and type travel as extras to MyNewCollectionsActivity; the
        // picked collection arrives through the caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, MyNewCollectionsActivity.class);
        intent.putExtra("sourceChannel", "im");
        intent.putExtra("allowedContent", contentTypes);
        intent.putExtra("myFeedId", feedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", chatType);
        intent.putExtra("enterAnim", enterAnim);
        intent.putExtra("exitAnim", exitAnim);
        intent.putExtra("isAnim", "1");
        activity.startActivityForResult(intent, requestCode);
        // The entering screen uses enterAnim and the leaving one gets 0, no animation; exitAnim is
        // only passed on as an extra.
        activity.overridePendingTransition(enterAnim, 0);
    }

    /**
     * 收藏一条聊天消息
     *
     * @param msgType the chat message's type; kept as the collection type it maps to
     * @param content the message's body (JSON)
     * @param feedId  the sender's card
     * @param myFeedId the card that collects it
     * @return the new collection (JSON, with collectId)
     */
    @RouterPath("/addCollection")
    public Observable<String> addCollection(String userId, String objectId, String msgType, String content,
                                            String feedId, String url, String myFeedId) {
        // Arguments are reordered for addCollectionsByStr: url becomes its icon, myFeedId its
        // feedId (the collecting card) and feedId its authorFeedId, the sender.
        return addCollectionsByStr(userId, objectId, CollectionsConfig.collectionTypeOfChat(msgType), content, url,
                myFeedId, feedId);
    }

    /**
     * 收藏一张名片或一个群组 (a card's "more" menu)
     *
     * @param type        the collection type (1 a card, 2 a group, 5 another card)
     * @param attDatas    the collection's body (JSON with the feedId)
     * @param target      where the collection opens (toon://frame?...)
     * @param fromFeedId  the card that collects it
     * @return the new collection (JSON, with collectId)
     */
    @RouterPath("/addMyCollection")
    public Observable<String> addMyCollection(String userId, String objectId, String type, String attDatas,
                                              String searchContent, String target, String fromFeedId) {
        // objectId doubles as the author feed id, and target is sent as the url.
        return addCollectionsByStr(userId, objectId, type, attDatas, target, fromFeedId, objectId);
    }

    /**
     * 收藏一条内容 (a forum post: objType "12")
     *
     * @param content      the content's body (JSON)
     * @param icon         where the collection opens, or its picture
     * @param feedId       the card that collects it
     * @param authorFeedId the content's author's card
     * @return the new collection (JSON, with collectId)
     */
    @RouterPath("/addCollectionsByStr")
    public Observable<String> addCollectionsByStr(String userId, String objId, String objType, String content,
                                                  String icon, String feedId, String authorFeedId) {
        TNPUserNewAddCollectionInput input = new TNPUserNewAddCollectionInput();
        input.setUserId(userId);
        input.setObjectId(objId);
        input.setObjectType(objType);
        input.setContent(content);
        // The names cross: authorFeedId fills the input's feedId, while the feedId parameter, the
        // collecting card, fills fromFeedId.
        input.setFeedId(authorFeedId);
        input.setUrl(icon);
        input.setFromFeedId(feedId);
        return TNPUserService.addCollectionForString(input).flatMap(CollectionProvider.<String>result());
    }

    /**
     * Whether the user collected the object
     *
     * @return JSON with status "1" where one of the user's collections of the type is the object,
     * else "0"
     */
    @RouterPath("/findCollection")
    public Observable<String> findCollection(final String objectId, String type, String userId) {
        TNPUserFindCollectionInput input = new TNPUserFindCollectionInput();
        input.setUserId(userId);
        input.setObjectType(type);
        // The request carries no object id: all of the user's collections of the type are fetched
        // and scanned here, so the work grows with how many are collected.
        return TNPUserService.findCollection(input).flatMap(CollectionProvider.<TNPUserFindCollectionOutput>result())
                .map(new Func1<TNPUserFindCollectionOutput, String>() {
                    @Override
                    public String call(TNPUserFindCollectionOutput output) {
                        // The scan continues after a match; the result is only ever "0" or "1", so
                        // the JSON is written by hand with no escaping needed, e.g. an objectId
                        // present in the list yields {"status":"1"}.
                        String status = "0";
                        if (output != null && output.getCollectList() != null) {
                            for (TNPUserNewCollection collection : output.getCollectList()) {
                                if (TextUtils.equals(objectId, collection.getObjectId())) {
                                    status = "1";
                                }
                            }
                        }
                        return "{\"status\":\"" + status + "\"}";
                    }
                });
    }

    /**
     * 删除收藏
     *
     * @return the service's answer (JSON, status "1" when removed)
     */
    @RouterPath("/deleteCollection")
    public Observable<String> deleteCollection(String userId, String collectId) {
        // Sends the same removal request as the trend route.
        return deleteTrendCollections(userId, collectId);
    }

    /**
     * 删除名片的收藏 (on deleting the card): each of the user's collections the card made, page by
     * page of the list (the next page is asked for before this page's ones go)
     *
     * @return the service's answers, one a removed collection
     */
    @RouterPath("/deleteMyCollection")
    public Observable<String> deleteMyCollection(String feedId) {
        return deleteMyCollection(feedId, "");
    }

    private Observable<String> deleteMyCollection(final String feedId, String endCollectId) {
        final String userId = SharedPreferencesUtil.getInstance().getUserId();
        TNPUserNewGetListCollectionByTypeInput input = new TNPUserNewGetListCollectionByTypeInput();
        input.setUserId(userId);
        // An empty type list and, on the first call, an empty endCollectId ask for the newest page
        // of every type; later calls pass the previous page's last collectId.
        input.setObjectTypes("");
        input.setEndCollectId(endCollectId);
        input.setLimit(PAGE);
        return new SettingModel().getListCollectionByType(input)
                .flatMap(new Func1<TNPUserNewGetListCollectionByTypeOutput, Observable<String>>() {
                    @Override
                    public Observable<String> call(TNPUserNewGetListCollectionByTypeOutput page) {
                        List<Observable<String>> steps = new ArrayList<>();
                        List<TNPUserNewCollection> list = page == null || page.getCollectList() == null
                                ? new ArrayList<TNPUserNewCollection>() : page.getCollectList();
                        // Recursion happens only while hasMore is 1 and the page is non-empty, so
                        // the walk stops at the last page.
                        if (page != null && page.getHasMore() == 1 && !list.isEmpty()) {
                            steps.add(deleteMyCollection(feedId, list.get(list.size() - 1).getCollectId()));
                        }
                        // Collections are matched by comparing their visitFeedid with the deleted
                        // card's feedId, and each match becomes a removal stream.
                        for (TNPUserNewCollection collection : list) {
                            if (TextUtils.equals(feedId, collection.getVisitFeedid())) {
                                steps.add(deleteTrendCollections(userId, collection.getCollectId()));
                            }
                        }
                        // concat subscribes to the steps one after another, so the next page's
                        // whole chain, listed first, runs before this page's removals; any failure
                        // ends the stream, and a page with no steps completes without emitting.
                        // For example 120 collections give pages of 50, 50 and 20, whose removals
                        // run third page first, then second, then first.
                        return Observable.concat(Observable.from(steps));
                    }
                });
    }

    /**
     * 收藏一条动态; a trendsId marks a shared trend
     *
     * @return the new collection (JSON, with collectId)
     */
    @RouterPath("/addTrendCollections")
    public Observable<String> addTrendCollections(String rssId, String feedId, String trendsId) {
        TNPUserAddTrendsCollectionInput input = new TNPUserAddTrendsCollectionInput();
        // The user comes from stored preferences rather than an argument, unlike
        // addCollectionsByStr.
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setRssId(rssId);
        input.setFeedId(feedId);
        input.setTrendsId(trendsId);
        return TNPUserService.addTrendsCollectionForStr(input).flatMap(CollectionProvider.<String>result());
    }

    /**
     * 取消收藏
     *
     * @return the service's answer (JSON, status "1" when removed)
     */
    @RouterPath("/deleteTrendCollections")
    public Observable<String> deleteTrendCollections(String userId, String collectId) {
        TNPUserNewRemoveCollectionInput input = new TNPUserNewRemoveCollectionInput();
        input.setUserId(userId);
        input.setCollectId(collectId);
        return TNPUserService.removeCollectionByStr(input).flatMap(CollectionProvider.<String>result());
    }

    /**
     * 从服务端同步某类收藏到本地缓存 (in the background)
     */
    @RouterPath("/queryCollection")
    public void queryCollection(String userType, final String objType) {
        TNPUserFindCollectionInput input = new TNPUserFindCollectionInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(userType);
        input.setObjectType(objType);
        // Subscribed here on the io scheduler with no observeOn, so onNext writes the cache off
        // the main thread; failures are dropped and leave the cache unchanged.
        TNPUserService.findCollection(input).flatMap(CollectionProvider.<TNPUserFindCollectionOutput>result())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TNPUserFindCollectionOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPUserFindCollectionOutput output) {
                        // All keys of this type are removed, then every returned collection is
                        // put, and one apply writes both; a key removed and put again in the same
                        // editor keeps the put, so the cache mirrors the server for the type. The
                        // prefix keeps types apart: objType "1" removes "1_x" but not "12_x".
                        SharedPreferences.Editor editor = cache().edit();
                        for (String key : cache().getAll().keySet()) {
                            if (key.startsWith(objType + "_")) {
                                editor.remove(key);
                            }
                        }
                        if (output != null && output.getCollectList() != null) {
                            for (TNPUserNewCollection collection : output.getCollectList()) {
                                editor.putString(key(collection.getObjectId(), objType), collection.getCollectId());
                            }
                        }
                        editor.apply();
                    }
                });
    }

    /**
     * @return the collectId the cache holds for the item; empty when it is not collected
     */
    @RouterPath("/queryCollectionStatus")
    public String queryCollectionStatus(String rssId, String objType) {
        // Reads the same key shape key() builds, so rssId must be the object id the sync stored;
        // the empty default means not collected.
        return cache().getString(key(rssId, objType), "");
    }

    @RouterPath("/addCollectionToLocalCache")
    public void addCollectionToLocalCache(String rssId, String collectId, String objType) {
        // Empty ids are skipped, so no key is stored without both an object id and a collectId.
        if (!TextUtils.isEmpty(rssId) && !TextUtils.isEmpty(collectId)) {
            cache().edit().putString(key(rssId, objType), collectId).apply();
        }
    }

    @RouterPath("/deleteCollectionFromLocalCache")
    public void deleteCollectionFromLocalCache(String rssId, String objType) {
        // Removing an absent key changes nothing; apply writes in the background.
        cache().edit().remove(key(rssId, objType)).apply();
    }

    private static SharedPreferences cache() {
        // Fetched from the application context on every call, so the routes work without an
        // Activity; MODE_PRIVATE keeps the file to this app.
        return AppContextUtils.getAppContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    private static String key(String objectId, String objType) {
        // Type first, then id: type "12" and id "abc" give "12_abc", and the "_" after the type is
        // what queryCollection's prefix match relies on.
        return objType + "_" + objectId;
    }

    /**
     * Meta code 0 gives the body, any other an RxError with the code and message.
     */
    private static <T> Func1<Pair<MetaBean, T>, Observable<T>> result() {
        // A new function per call, typed by the caller, e.g. CollectionProvider.<String>result();
        // a missing pair or meta fails with RxError.create(-1, -1) and no message, and code 0
        // emits the body even when it is null.
        return new Func1<Pair<MetaBean, T>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, T> data) {
                if (data == null || data.first == null) {
                    return Observable.error(RxError.create(-1, -1));
                } else if (data.first.getCode() == 0) {
                    return Observable.just(data.second);
                }
                return Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
            }
        };
    }
}
