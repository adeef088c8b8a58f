/*
 * Turns a path and an input into an Rx Observable through ToonServiceRxWrapper on one fixed
 * domain, then maps the (meta, data) pair into a typed result. Callers choose GET or POST and pass
 * a Gson Type, and scheduling is left to them.
 */
package syvero.com.app.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * The app service (domain key api.app.example): the apps registered on cards, the apps a card
 * shows, recommendations, default apps and app texts. Each answer's data is parsed into the type
 * asked for; a meta code other than 0 becomes an RxError.
 */
public class TNPAppService {

    public static final String DOMAIN = "api.app.example";

    /**
     * The paths are relative to DOMAIN, and AppProvider pairs each one with get or post.
     */
    public static final String ADD_REGISTERED_APP = "/user/addRegisteredApp";
    public static final String ADD_REGISTERED_APP_LIST = "/user/addRegisteredAppList";
    public static final String DELETE_REGISTERED_APP = "/user/deleteRegisteredApp";
    public static final String GET_REGISTERED_APP_LIST = "/user/getRegisteredAppList";
    public static final String GET_LIST_COMPANY_STAFF_REGISTERED_APP = "/user/getListCompanyStaffRegisteredApp";
    public static final String GET_REGISTERED_APPS = "/user/getRegisteredApps";
    public static final String GET_LIST_INPUT_PANEL_APP = "/user/getListInputPanelApp";
    public static final String ADD_DEFAULT_APP = "/user/addDefaultApp";
    public static final String GET_LIST_TOON_APP = "/user/getListToonApp";
    public static final String REMOVE_TOON_APP_BY_ID = "/user/removeToonAppById";
    public static final String REMOVE_TOON_APP_BY_FEED_ID = "/user/removeToonAppByFeedId";
    public static final String GET_LIST_RECOMMEND = "/user/getListRecommend";
    public static final String CREATE_RECOMMEND = "/user/createRecommend";
    public static final String UPDATE_RECOMMEND = "/user/updateRecommend";
    public static final String UPDATE_RECOMMEND_SORT = "/user/updateRecommendSort";
    public static final String DELETE_RECOMMEND_BY_ID = "/user/deleteRecommendById";
    public static final String DELETE_RECOMMEND_BY_FEED_ID = "/user/deleteRecommendByFeedId";
    public static final String GET_RECOMMEND_LIST_APP = "/user/getRecommendListApp";
    public static final String GET_ACTIVITY_LIST = "/user/getActivityList";
    public static final String GET_CYPHER_TEXT = "/user/getCypherText";

    /**
     * The class is static-only, and the private constructor blocks instances.
     */
    private TNPAppService() {
    }

    /**
     * Sends a GET through the wrapper's string request, passing the input object to the wrapper as
     * given.
     */
    public static <T> Observable<T> get(String path, Object input, Type type) {
        return parse(ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN, path, input), type);
    }

    /**
     * Sends a POST, with the wrapper sending the input as a JSON body.
     */
    public static <T> Observable<T> post(String path, Object input, Type type) {
        return parse(ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, input), type);
    }

    private static <T> Observable<T> parse(Observable<Pair<MetaBean, Object>> answer, final Type type) {
        return answer.map(new Func1<Pair<MetaBean, Object>, T>() {
            @Override
            public T call(Pair<MetaBean, Object> pair) {
                // A missing meta fails with code -1 and an empty message, and any nonzero meta
                // code fails with that code and message. Throwing inside map becomes onError, so
                // subscribers get an RxError instead of data.
                if (pair.first == null || pair.first.getCode() != 0) {
                    throw RxError.create(1, pair.first == null ? -1 : pair.first.getCode(),
                            pair.first == null ? "" : pair.first.getMessage());
                }
                // The data is turned into text and parsed again with the given Type. With a
                // TypeToken for a list of outputs, a JSON array yields a typed list; with Object,
                // Gson builds maps, lists, strings and doubles. A new Gson parses each answer.
                return new Gson().fromJson(String.valueOf(pair.second), type);
            }
        });
    }
}
