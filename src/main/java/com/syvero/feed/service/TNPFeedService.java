/*
 * Wraps the feed service's batch lookup as an Observable of feeds. It posts the id list as JSON,
 * fails with an RxError unless the meta code is 0, and parses the "list" array with Gson.
 */
package com.syvero.feed.service;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The feed service: the public facts (title, avatar, ...) of feeds by id.
 */
public class TNPFeedService {

    public static final String DOMAIN = "api.feed.example";
    public static final String URL_GET_LIST_FEED_INFO = "/user/getListFeedInfo";

    /**
     * Only static methods, so no instances are made.
     */
    private TNPFeedService() {
    }

    /**
     * POST {"feedIdList":[...]} answers {"list":[feed, ...]} with the feeds the service knows.
     */
    public static Observable<List<TNPFeed>> getListFeedInfo(List<String> feedIds) {
        Map<String, Object> input = new HashMap<>();
        input.put("feedIdList", feedIds);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, URL_GET_LIST_FEED_INFO, input)
                .map(new Func1<Pair<MetaBean, Object>, List<TNPFeed>>() {
                    @Override
                    public List<TNPFeed> call(Pair<MetaBean, Object> answer) {
                        // A missing meta or a non-zero code is thrown inside map and reaches the
                        // subscriber as onError. The error carries -1 and the code, or -1 twice
                        // when meta is absent.
                        if (answer.first == null || answer.first.getCode() != 0) {
                            throw RxError.create(-1, answer.first == null ? -1 : answer.first.getCode());
                        }
                        // A response body that is not a JSON object is treated as an empty object,
                        // which gives an empty list.
                        JSONObject data = answer.second instanceof JSONObject ? (JSONObject) answer.second : new JSONObject();
                        Object list = data.opt("list");
                        if (list == null) {
                            return new ArrayList<>();
                        }
                        // The array is turned back into JSON text so Gson can bind it to TNPFeed
                        // objects.
                        List<TNPFeed> feeds = new Gson().fromJson(list.toString(), new TypeToken<List<TNPFeed>>() {
                        }.getType());
                        // A JSON null list parses to null, which becomes an empty list, so callers
                        // never get null.
                        return feeds == null ? new ArrayList<TNPFeed>() : feeds;
                    }
                });
    }
}
