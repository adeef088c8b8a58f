/*
 * Builds Rx observables for the user-collection endpoints. Each method sends a GET or JSON POST
 * through ToonServiceRxWrapper to a host key and a path, then maps the wrapper's Pair of MetaBean
 * and raw payload. The mapping takes one of three forms: it parses the payload's toString into a
 * bean with Gson, it parses and then serialises the bean back to a JSON string, or it passes the
 * text through unchanged. Only getListCollectionByType guards against null pairs, and it also
 * rewrites each item's feed ids. Only the removeCollection overload that takes
 * TNPUserRemoveCollectionInput turns the MetaBean code into success or failure through
 * toObservable; the rest hand the MetaBean to subscribers. No mutable state is shared, because
 * each mapping creates its own Gson.
 */
package com.syvero.collections.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.syvero.collections.bean.TNPUserAddTopicContentCollectionInput;
import com.syvero.collections.bean.TNPUserAddTrendsCollectionInput;
import com.syvero.collections.bean.TNPUserFindCollectionInput;
import com.syvero.collections.bean.TNPUserFindCollectionOutput;
import com.syvero.collections.bean.TNPUserNewAddCollectionInput;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TNPUserNewDeleteTopicCollectionInput;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.collections.bean.TNPUserNewRemoveCollectionInput;
import com.syvero.collections.bean.TNPUserNewUpdateCollectionInput;
import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.user.TNPUserRemoveCollectionInput;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TNPUserService {

    /**
     * The host is read from ToonConfigs under net_user_domain, with the literal as fallback.
     * Within this class it is used only by the removeCollection overload that takes
     * TNPUserRemoveCollectionInput.
     */
    public static final String domain = ToonConfigs.getInstance().getString("net_user_domain",
            "new.user.example");

    /**
     * The host key for the add and delete topic-content calls.
     */
    private static final String COLLECTION_TOPIC_CONTENT = "api.topiccontent.example";

    /**
     * 查询收藏夹
     */
    private static final String url_findCollection = "/user/findCollect";
    /**
     * 查询收藏
     *
     * @param form input
     */
    public static Observable<Pair<MetaBean, TNPUserFindCollectionOutput>> findCollection(final TNPUserFindCollectionInput form) {
        // The form is sent as a GET to the collect host. The map step turns the payload into text
        // with toString and parses that text into the output bean. A null payload makes toString
        // throw, and RxJava's map delivers that to subscribers as onError.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest("api.collect.example", url_findCollection, form)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserFindCollectionOutput>>() {
                    @Override
                    public Pair<MetaBean, TNPUserFindCollectionOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        TNPUserFindCollectionOutput object = null;
                        Gson gson = new Gson();
                        String objectStr = metaBeanObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserFindCollectionOutput>() {
                        }.getType();
                        object = gson.fromJson(objectStr, object_Type);
                        return new Pair<MetaBean, TNPUserFindCollectionOutput>(metaBeanObjectPair.first, object);
                    }
                });
    }

    /**
     * This uses the same request and parsing as findCollection, but returns the bean re-serialised
     * as JSON. Round-tripping keeps only the fields TNPUserFindCollectionOutput declares. Because
     * GsonBuilder's default omits nulls, any field that parsed as null is absent from the returned
     * string.
     */
    public static Observable<Pair<MetaBean, String>> findCollectionByStr(final TNPUserFindCollectionInput form) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest("api.collect.example", url_findCollection, form)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        TNPUserFindCollectionOutput object = null;
                        Gson gson = new Gson();
                        String objectStr = metaBeanObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserFindCollectionOutput>() {
                        }.getType();
                        object = gson.fromJson(objectStr, object_Type);

                        Gson gsonRes = new GsonBuilder().create();
                        String res = gsonRes.toJson(object);
                        return new Pair<MetaBean, String>(metaBeanObjectPair.first, res);
                    }
                });
    }

    /**
     * The path shared by the typed list query below.
     */
    private static final String url_new_getListCollections = "/user/getCollectList";

    /**
     * This is the only mapping that tolerates a null pair or a null payload. In either case it
     * returns a Pair whose bean is null, and whose MetaBean is also null when the pair itself is
     * missing.
     */
    public static Observable<Pair<MetaBean, TNPUserNewGetListCollectionByTypeOutput>> getListCollectionByType(final TNPUserNewGetListCollectionByTypeInput form) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(
                "api.collect.example",
                url_new_getListCollections,
                form).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserNewGetListCollectionByTypeOutput>>() {
            @Override
            public Pair<MetaBean, TNPUserNewGetListCollectionByTypeOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                TNPUserNewGetListCollectionByTypeOutput object = null;

                if (null != metaBeanObjectPair && null != metaBeanObjectPair.second) {
                    Gson gson = new Gson();
                    String objectStr = metaBeanObjectPair.second.toString();
                    Type object_Type = new TypeToken<TNPUserNewGetListCollectionByTypeOutput>() {
                    }.getType();
                    object = gson.fromJson(objectStr, object_Type);
                }
                //collection增强体验，存储访问的feedId
                if (object != null && object.getCollectList().size() > 0) {
                    List<TNPUserNewCollection> mlist = object.getCollectList();
                    // Each item's server feed id is moved into visitFeedid and feedId is blanked.
                    // For example, an item with feedId "f1" leaves with visitFeedid "f1" and
                    // feedId "". Holders that read both values depend on this swap.
                    for (int i = 0; i < mlist.size(); i++) {
                        object.getCollectList().get(i).setVisitFeedid(mlist.get(i).getFeedId());
                        object.getCollectList().get(i).setFeedId("");
                    }
                }
                return new Pair<>(null != metaBeanObjectPair ? metaBeanObjectPair.first : null, object);
            }
        });
    }

    /**
     * 添加收藏夹条目
     */
    private static final String url_new_addCollection = "/user/addCollect";

    /**
     * The input is posted as JSON to the collect host, and the payload is parsed into the created
     * collection item.
     */
    public static Observable<Pair<MetaBean, TNPUserNewCollection>> addCollection(final TNPUserNewAddCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.collect.example", url_new_addCollection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserNewCollection>>() {

                    @Override
                    public Pair<MetaBean, TNPUserNewCollection> call(Pair<MetaBean, Object> inObjectPair) {
                        Gson gson = new Gson();
                        String objectStr = inObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserNewCollection>() {
                        }.getType();
                        TNPUserNewCollection object = gson.fromJson(objectStr, object_Type);

                        return new Pair<MetaBean, TNPUserNewCollection>(inObjectPair.first, object);
                    }
                });
    }

    /**
     * This performs the same add request as addCollection, but returns the parsed item
     * re-serialised to JSON. Nulls are dropped and undeclared fields do not survive.
     */
    public static Observable<Pair<MetaBean, String>> addCollectionForString(final TNPUserNewAddCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.collect.example", url_new_addCollection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {

                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {
                        Gson gson = new Gson();
                        String objectStr = inObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserNewCollection>() {
                        }.getType();
                        TNPUserNewCollection object = gson.fromJson(objectStr, object_Type);

                        Gson gsonRes = new GsonBuilder().create();
                        String res = gsonRes.toJson(object);

                        return new Pair<MetaBean, String>(inObjectPair.first, res);
                    }
                });
    }

    /**
     * The path posted to the topic-content host.
     */
    private static final String url_new_add_topic_collection = "/user/collectContent";

    /**
     * The payload is parsed as a TNPUserNewCollection and returned as a JSON string, so only that
     * bean's non-null fields come back.
     */
    public static Observable<Pair<MetaBean, String>> addTopicContentCollection(final TNPUserAddTopicContentCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(COLLECTION_TOPIC_CONTENT, url_new_add_topic_collection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {
                        Gson gson = new Gson();
                        String objectStr = inObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserNewCollection>() {
                        }.getType();
                        TNPUserNewCollection object = gson.fromJson(objectStr, object_Type);

                        Gson gsonRes = new GsonBuilder().create();
                        String res = gsonRes.toJson(object);

                        return new Pair<MetaBean, String>(inObjectPair.first, res);
                    }
                });

    }

    /**
     * The path for deleting topic content on the same host.
     */
    private static final String url_new_delete_topic_collection = "/user/deleteContent";

    /**
     * The payload's toString is returned unparsed, so callers receive whatever text the wrapper's
     * payload object produces.
     */
    public static Observable<Pair<MetaBean, String>> deleteTopicContentCollection(final TNPUserNewDeleteTopicCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(COLLECTION_TOPIC_CONTENT, url_new_delete_topic_collection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {
                        return new Pair<MetaBean, String>(inObjectPair.first, inObjectPair.second.toString());
                    }
                });

    }

    /**
     * 添加收藏夹条目
     */
    public static Observable<Pair<MetaBean, TNPUserNewCollection>> addTrendsCollection(final TNPUserAddTrendsCollectionInput input) {
        // This posts to a different host key but reuses the add-collection path, and parses the
        // reply into a TNPUserNewCollection.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.css.example", url_new_addCollection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserNewCollection>>() {
                    @Override
                    public Pair<MetaBean, TNPUserNewCollection> call(Pair<MetaBean, Object> inObjectPair) {
                        Gson gson = new Gson();
                        String objectStr = inObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserNewCollection>() {
                        }.getType();
                        TNPUserNewCollection object = gson.fromJson(objectStr, object_Type);
                        return new Pair<MetaBean, TNPUserNewCollection>(inObjectPair.first, object);
                    }
                });
    }

    /**
     * This is the string form of addTrendsCollection. The reply is round-tripped through
     * TNPUserNewCollection and serialised without nulls.
     */
    public static Observable<Pair<MetaBean, String>> addTrendsCollectionForStr(final TNPUserAddTrendsCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.css.example", url_new_addCollection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {
                        Gson gson = new Gson();
                        String objectStr = inObjectPair.second.toString();
                        Type object_Type = new TypeToken<TNPUserNewCollection>() {
                        }.getType();
                        TNPUserNewCollection object = gson.fromJson(objectStr, object_Type);

                        Gson gsonRes = new GsonBuilder().create();
                        String res = gsonRes.toJson(object);

                        return new Pair<MetaBean, String>(inObjectPair.first, res);
                    }
                });

    }


    /**
     * 移除收藏夹条目
     *
     * @param removeCollectionInput input
     */
    private static final String url_new_removeCollection = "/user/deleteCollect";

    /**
     * Parsing with TypeToken of Object lets Gson pick generic types: JSON objects become maps,
     * arrays become lists, and numbers become Double.
     */
    public static Observable<Pair<MetaBean, Object>> removeCollection(final TNPUserNewRemoveCollectionInput removeCollectionInput) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.collect.example", url_new_removeCollection, removeCollectionInput)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> inObjectPair) {
                        Gson gson = new Gson();
                        String objectStr = inObjectPair.second.toString();
                        Type object_Type = new TypeToken<Object>() {
                        }.getType();
                        Object object = gson.fromJson(objectStr, object_Type);
                        return new Pair<MetaBean, Object>(inObjectPair.first, object);
                    }
                });
    }

    /**
     * This makes the same delete request as the removeCollection overload above, but returns the
     * payload text without parsing.
     */
    public static Observable<Pair<MetaBean, String>> removeCollectionByStr(final TNPUserNewRemoveCollectionInput removeCollectionInput) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.collect.example", url_new_removeCollection, removeCollectionInput)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {
                        return new Pair<MetaBean, String>(inObjectPair.first, inObjectPair.second.toString());
                    }
                });
    }

    /**
     * The path for updating an existing collection entry.
     */
    private static final String url_updateCollection = "/user/updateCollect";

    /**
     * The reply payload is returned as its toString text. Success is not checked here, because the
     * MetaBean is passed along for the caller to inspect.
     */
    public static Observable<Pair<MetaBean, String>> updateCollection(final TNPUserNewUpdateCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest("api.collect.example", url_updateCollection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {
                        return new Pair<MetaBean, String>(inObjectPair.first, inObjectPair.second.toString());
                    }
                });
    }
    /**
     * 移除收藏夹条目
     *
     * @param input input
     */
    private static final String url_removeCollection = "/user/removeCollection";
    /**
     * This overload is selected by the TNPUserRemoveCollectionInput parameter type, and it posts
     * to the configurable domain. It emits only the payload string. Failure arrives as onError
     * through toObservable, not as a MetaBean.
     */
    public static Observable<String> removeCollection(final TNPUserRemoveCollectionInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_removeCollection, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> inObjectPair) {

                        return new Pair<MetaBean, String>(inObjectPair.first, inObjectPair.second.toString());
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, String> data) {
                        // flatMap swaps the single pair for toObservable's result, which is either
                        // one string or an error.
                        return toObservable(data);
                    }
                });
    }

    /**
     * A missing MetaBean gives RxError.create(-1, -1), and code 0 emits the payload. Any other
     * code becomes RxError.create(1, code, message); for example, code 1003 becomes
     * RxError.create(1, 1003, message).
     */
    private static <T> Observable<T> toObservable(Pair<MetaBean, T> data) {
        Observable<T> ret = null;
        if (data.first == null) {
            ret = Observable.error(RxError.create(-1, -1));
        } else if (data.first.getCode() == 0) {
            ret = Observable.just(data.second);
        } else {
            ret = Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
        }
        return ret;
    }
}
