/*
 * Sends every remote call through the generic post. post sends a JSON body to the card domain via
 * ToonServiceRxWrapper, turns a missing or non-zero meta code into an error, and parses the data
 * with Gson into the requested Type; the listener overload just subscribes and converts. The scene
 * and vCard config loaders also write their results into CardInfoDBMgr, which getSenceInfo and
 * getVCardInfo read without any network call, and isNameExist reads ToonCardDBMgr's my cards. So
 * the local readers see only what has been stored there. Requests made of loose fields build their
 * body with params.
 */
package com.syvero.toon.business.basicmodule.card.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateCustomFieldResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateSceneCardInput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCustomFieldInput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPDeleteCardInput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetPercentInfoOutput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPUpdateSceneCardInput;
import com.syvero.toon.business.basicmodule.card.contract.CardBasicInfoContract;
import com.syvero.toon.business.basicmodule.card.contract.CardCompleteInformationContract;
import com.syvero.toon.business.basicmodule.card.contract.CardCustomFieldContract;
import com.syvero.toon.business.basicmodule.card.contract.CardPersonInfoContract;
import com.syvero.toon.business.basicmodule.card.contract.CardSettingContract;
import com.syvero.toon.business.basicmodule.card.contract.CreateCardContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPUpdateCardInput;
import com.syvero.toon.router.provider.card.TNPUpdateCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The card service: the card calls to the card domain, and the card module's local data (my cards,
 * the card cache, scenes and their vCard fields).
 */
public class CardModel implements CreateCardContract.Model, CardPersonInfoContract.Model,
        CardBasicInfoContract.Model, CardCompleteInformationContract.Model, CardSettingContract.Model,
        CardCustomFieldContract.Model {

    /**
     * Host sent with every request; the URL constants are paths on it.
     */
    public static final String DOMAIN = "api.card.example";

    /**
     * One shared Gson instance for all parsing.
     */
    private static final Gson GSON = new Gson();

    static final String URL_CREATE_CARD = "/user/createCard";
    static final String URL_CREATE_SCENE_CARD = "/user/createSceneCard";
    static final String URL_GET_LIST_SCENE_CARD = "/user/getListSceneCard";
    static final String URL_GET_LIST_CARD = "/user/getListCard";
    static final String URL_UPDATE_CARD = "/user/updateCard";
    static final String URL_UPDATE_SCENE_CARD = "/user/updateSceneCard";
    static final String URL_DELETE_CARD = "/user/deleteCard";
    static final String URL_CREATE_CUSTOM_FIELD = "/user/createCustomField";
    static final String URL_UPDATE_CUSTOM_FIELD = "/user/updateCustomField";
    static final String URL_DELETE_CUSTOM_FIELD = "/user/deleteCustomField";
    static final String URL_GET_PERCENT_INFO = "/user/getPercentInfo";
    static final String URL_GET_SCENE_INFO = "/user/getSceneInfo";
    static final String URL_GET_LIST_SCENE = "/user/getListScene";
    static final String URL_GET_LIST_VCARD_CONFIG = "/user/getListVCardConfig";
    static final String URL_GET_MY_CARDS = "/user/getMyCardList";
    static final String URL_GET_FEED_ID_BY_CARD_NO = "/user/getFeedIdByCardNo";
    static final String URL_UPDATE_LOCATION = "/user/updateLocation";
    static final String URL_GET_CARD_SCORE = "/user/getCardScore";
    static final String URL_ADD_CARD_INTEGRAL = "/user/addCardIntegral";
    static final String URL_CHECK_RECOMMEND_STATUS = "/user/checkRecommendStatus";
    static final String URL_GET_LIST_RELATION_ITEM = "/user/getListRelationItem";

    /**
     * Posts the input to the card domain and turns the answer's data into the type; a meta code
     * other than 0 becomes an {@link RxError} with that code.
     */
    public <T> Observable<T> post(String url, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, url, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, Object> data) {
                        // A missing response or meta becomes an RxError carrying no server code.
                        if (data == null || data.first == null) {
                            return Observable.error(RxError.create(-1, -1));
                        }
                        if (data.first.getCode() != 0) {
                            // The server's code and message travel in the error.
                            return Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
                        }
                        // Callers passing Object.class get the raw data without parsing. Null data
                        // also passes through as null, so any map step after post must handle
                        // null.
                        if (data.second == null || type == Object.class) {
                            return Observable.just((T) data.second);
                        }
                        // The data is parsed from its toString, so this needs that string to be
                        // JSON text of the target type.
                        T result = GSON.fromJson(data.second.toString(), type);
                        return Observable.just(result);
                    }
                });
    }

    /**
     * The callback form of {@link #post}: the listener gets the data or the error code.
     */
    public <T> void post(String url, Object input, Type type, final ToonModelListener<T> listener) {
        // The explicit type witness binds T to the listener's type.
        this.<T>post(url, input, type).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Failures that are not RxError, such as network or parse errors, reach the
                    // listener as -1.
                    listener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
                }
            }

            @Override
            public void onNext(T data) {
                if (listener != null) {
                    // The listener gets a fresh meta with code 0 because only successes reach
                    // onNext; the server's message is not passed on.
                    MetaBean meta = new MetaBean();
                    meta.setCode(0);
                    listener.onSuccess(meta, data);
                }
            }
        });
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Keys sit at even slots and each is followed by its value; a trailing key with no value
        // is dropped. For example, params("a", 1, "b") gives {a=1}. Keys must be Strings or the
        // cast throws, and no arguments give the empty body used by loadSceneList.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Override
    public Observable<TNPCardCreateResult> createCard(TNPCardInputForm tnpCardInputForm) {
        return post(URL_CREATE_CARD, tnpCardInputForm, TNPCardCreateResult.class);
    }

    @Override
    public Observable<TNPCardCreateResult> createSceneCard(TNPCreateSceneCardInput request) {
        return post(URL_CREATE_SCENE_CARD, request, TNPCardCreateResult.class);
    }

    /**
     * The card with its scene fields and custom fields, from the server.
     */
    @Override
    public Observable<TNPGetListSceneCardResult> getListCardNew(String feedId) {
        // The body is a one-entry map holding feedId.
        return post(URL_GET_LIST_SCENE_CARD, params("feedId", feedId), TNPGetListSceneCardResult.class);
    }

    /**
     * The plain cards of the feed ids, from the server.
     */
    public Observable<List<TNPGetListCardResult>> getListCard(List<String> feedIds) {
        // The anonymous TypeToken keeps the generic list type at runtime, so Gson builds
        // TNPGetListCardResult elements rather than plain maps.
        return post(URL_GET_LIST_CARD, params("feedIds", feedIds),
                new TypeToken<List<TNPGetListCardResult>>() {
                }.getType());
    }

    @Override
    public Observable<TNPUpdateCardResult> updateCard(TNPUpdateCardInput input) {
        return post(URL_UPDATE_CARD, input, TNPUpdateCardResult.class);
    }

    @Override
    public void updateCard(TNPUpdateCardInput input, ToonModelListener<TNPUpdateCardResult> listener) {
        post(URL_UPDATE_CARD, input, TNPUpdateCardResult.class, listener);
    }

    @Override
    public Observable<TNPCardCreateResult> updateSceneCard(TNPUpdateSceneCardInput input) {
        return post(URL_UPDATE_SCENE_CARD, input, TNPCardCreateResult.class);
    }

    @Override
    public Observable<Object> deleteCard(TNPDeleteCardInput input) {
        // Object.class skips parsing; subscribers get the raw data, or null.
        return post(URL_DELETE_CARD, input, Object.class);
    }

    @Override
    public Observable<TNPCreateCustomFieldResult> createCustomField(TNPCustomFieldInput input) {
        return post(URL_CREATE_CUSTOM_FIELD, input, TNPCreateCustomFieldResult.class);
    }

    @Override
    public Observable<Object> updateCustomField(TNPCustomFieldInput input) {
        return post(URL_UPDATE_CUSTOM_FIELD, input, Object.class);
    }

    @Override
    public Observable<Object> deleteCustomField(TNPCustomFieldInput input) {
        return post(URL_DELETE_CUSTOM_FIELD, input, Object.class);
    }

    @Override
    public Observable<TNPGetPercentInfoOutput> getPercentInfo(String feedId) {
        return post(URL_GET_PERCENT_INFO, params("feedId", feedId), TNPGetPercentInfoOutput.class);
    }

    /**
     * The scene from the server, which is also stored for {@link #getSenceInfo}.
     */
    @Override
    public Observable<SceneInfo> getSceneInfo(String sceneId) {
        // The explicit witness lets the map step see SceneInfo.
        return this.<SceneInfo>post(URL_GET_SCENE_INFO, params("sceneId", sceneId), SceneInfo.class)
                .map(new Func1<SceneInfo, SceneInfo>() {
                    @Override
                    public SceneInfo call(SceneInfo sceneInfo) {
                        // A null result is passed on without being stored.
                        if (sceneInfo != null) {
                            CardInfoDBMgr.getInstance().saveScene(sceneInfo);
                        }
                        return sceneInfo;
                    }
                });
    }

    /**
     * @return the stored scene, or null
     */
    public SceneInfo getSenceInfo(String sceneId) {
        // Reads the local store only; getSceneInfo's successful calls write scenes there.
        return CardInfoDBMgr.getInstance().getScene(sceneId);
    }

    /**
     * Loads every scene from the server and stores them in the server's order.
     */
    public Observable<List<SceneInfo>> loadSceneList() {
        return this.<List<SceneInfo>>post(URL_GET_LIST_SCENE, params(), new TypeToken<List<SceneInfo>>() {
        }.getType()).map(new Func1<List<SceneInfo>, List<SceneInfo>>() {
            @Override
            public List<SceneInfo> call(List<SceneInfo> scenes) {
                // A missing list is stored and returned as empty, so saveScenes always gets a
                // list.
                List<SceneInfo> list = scenes == null ? new ArrayList<SceneInfo>() : scenes;
                CardInfoDBMgr.getInstance().saveScenes(list);
                return list;
            }
        });
    }

    /**
     * Loads the vCard fields of every scene from the server and stores them.
     */
    public Observable<List<TNPGetVCardInfo>> loadListVCardConfig() {
        return this.<List<TNPGetVCardInfo>>post(URL_GET_LIST_VCARD_CONFIG, params(),
                new TypeToken<List<TNPGetVCardInfo>>() {
                }.getType()).map(new Func1<List<TNPGetVCardInfo>, List<TNPGetVCardInfo>>() {
            @Override
            public List<TNPGetVCardInfo> call(List<TNPGetVCardInfo> fields) {
                List<TNPGetVCardInfo> list = fields == null ? new ArrayList<TNPGetVCardInfo>() : fields;
                // A missing list is stored and returned as empty, as for scenes.
                CardInfoDBMgr.getInstance().saveVCardConfigs(list);
                return list;
            }
        });
    }

    /**
     * The vCard fields of a scene, each with the card's value where the card has one.
     *
     * @param vCardValues the card's values, or null
     * @param sceneId     the card's scene
     * @param type        "1" or ""; either way every field of the scene is returned, and the callers
     *                    pick the fields they show
     */
    public List<TNPGetVCardInfo> getVCardInfo(List<TNPVCardValue> vCardValues, String sceneId, String type) {
        // Fields come from the local store, so a scene yields fields only after
        // loadListVCardConfig has stored them.
        List<TNPGetVCardInfo> fields = CardInfoDBMgr.getInstance().getVCardConfigs(sceneId);
        for (TNPGetVCardInfo field : fields) {
            // With no values, every field is returned as the store gave it.
            if (vCardValues == null) {
                continue;
            }
            for (TNPVCardValue value : vCardValues) {
                // The first value with a matching field id wins and later duplicates are ignored:
                // values (f1, "A") then (f1, "B") give field f1 the value "A". Fields with no
                // matching value keep the value they already had.
                if (TextUtils.equals(value.getFieldId(), field.getFieldId())) {
                    field.setFieldValue(value.getFieldValue());
                    break;
                }
            }
        }
        return fields;
    }

    /**
     * The vCard fields of a scene, with no values.
     */
    @Override
    public List<TNPGetVCardInfo> getVCardInfo(String sceneId, String type) {
        // Passes null values, so the fields come back exactly as stored.
        return getVCardInfo(null, sceneId, type);
    }

    /**
     * @return whether another of my cards already has this title
     */
    @Override
    public boolean isNameExist(String name, String feedId) {
        // The card with the given feedId is skipped, so keeping a card's own title is not a clash.
        // With a null feedId, only cards whose id is also null are skipped.
        for (TNPFeed feed : ToonCardDBMgr.getInstance().getMyCards()) {
            if (!TextUtils.equals(feed.getFeedId(), feedId) && TextUtils.equals(feed.getTitle(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * My cards of a type ("0" personal, "1" staff, "2" company) from the server: each with its
     * feed and use status.
     */
    public Observable<List<Map<String, String>>> getMyCardList(String type) {
        // Each map holds a card's fields as raw strings, just as the server sends them.
        return post(URL_GET_MY_CARDS, params("type", type), new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    public Observable<String> getFeedIdByCardNo(String cardNo) {
        return this.<Map<String, String>>post(URL_GET_FEED_ID_BY_CARD_NO, params("cardNo", cardNo),
                new TypeToken<Map<String, String>>() {
                }.getType()).map(new Func1<Map<String, String>, String>() {
            @Override
            public String call(Map<String, String> data) {
                // Only the "feedId" entry is kept; null when the server omits it.
                return data == null ? null : data.get("feedId");
            }
        });
    }

    public void updateLocation(String feedIds, String latLongitude, ToonModelListener<Object> listener) {
        // feedIds is one string here and is sent as given.
        post(URL_UPDATE_LOCATION, params("feedIds", feedIds, "locationCoordinate", latLongitude), Object.class,
                listener);
    }

    /**
     * The score of the cards: a map of feed id to the score record (score, level).
     */
    public Observable<Map<String, Map<String, String>>> getCardScore(String feedIds) {
        return post(URL_GET_CARD_SCORE, params("feedIds", feedIds),
                new TypeToken<Map<String, Map<String, String>>>() {
                }.getType());
    }

    public Observable<Object> addCardIntegral(List data) {
        // The list is sent in the body under the key "list".
        return post(URL_ADD_CARD_INTEGRAL, params("list", data), Object.class);
    }

    /**
     * @return "1" where the card lets itself be recommended to the other card, else "0"
     */
    public Observable<String> checkRecommendStatus(String feedId, String recommendFeedId) {
        return this.<Map<String, String>>post(URL_CHECK_RECOMMEND_STATUS,
                params("feedId", feedId, "recommendFeedId", recommendFeedId),
                new TypeToken<Map<String, String>>() {
                }.getType()).map(new Func1<Map<String, String>, String>() {
            @Override
            public String call(Map<String, String> data) {
                // Only the "status" entry is kept; null when the server omits it.
                return data == null ? null : data.get("status");
            }
        });
    }

    /**
     * The ways cards can relate (exchange, friend, colleague ...) of the version.
     */
    public Observable<List<Map<String, String>>> getListRelationItem(String version) {
        // The version is sent as given, and the answer is left as raw string maps.
        return post(URL_GET_LIST_RELATION_ITEM, params("version", version),
                new TypeToken<List<Map<String, String>>>() {
                }.getType());
    }
}
