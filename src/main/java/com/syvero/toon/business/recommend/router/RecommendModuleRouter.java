package com.syvero.toon.business.recommend.router;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.router.provider.app.TNPRecommendListOutput;
import com.syvero.toon.router.provider.app.TNPRecommendOutput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 推荐列表用到的其他模块：应用 (appProvider: 推荐的增删排序), feed (feedProvider), 群组 (groupProvider),
 * 名片主页 (frameProvider)
 */
public class RecommendModuleRouter {

    private static final String TAG = RecommendModuleRouter.class.getSimpleName();
    private static final String SCHEME = "toon";
    private static final String APP = "appProvider";
    private static final String FEED = "feedProvider";
    private static final String GROUP = "groupProvider";
    private static final String FRAME = "frameProvider";

    /**
     * @return the recommendations of the app instance, in their saved order
     */
    public Observable<TNPRecommendListOutput> getListRecommend(String instanceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("instanceId", instanceId);
        // The app module's item comes in two shapes: a bare JSON array of recommendations, which
        // is wrapped here into a list output, or an object already shaped like
        // TNPRecommendListOutput. Converting to a JsonElement first lets one mapper handle both,
        // whatever concrete type the route emits.
        return answer(APP, "/getListRecommend", params).map(new Func1<Object, TNPRecommendListOutput>() {
            @Override
            public TNPRecommendListOutput call(Object data) {
                Gson gson = new Gson();
                JsonElement json = gson.toJsonTree(data);
                if (json.isJsonArray()) {
                    TNPRecommendListOutput output = new TNPRecommendListOutput();
                    output.setList(gson.<List<TNPRecommendOutput>>fromJson(json,
                            new TypeToken<List<TNPRecommendOutput>>() {
                            }.getType()));
                    return output;
                }
                return gson.fromJson(json, TNPRecommendListOutput.class);
            }
        });
    }

    public Observable<Object> deleteRecommendById(String recommendId) {
        Map<String, Object> params = new HashMap<>();
        params.put("recommendId", recommendId);
        return answer(APP, "/deleteRecommendById", params);
    }

    /**
     * @param idSort the recommendation ids in their new order, comma separated
     */
    public Observable<Object> updateRecommendSort(String idSort, String instanceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("idSort", idSort);
        params.put("instanceId", instanceId);
        return answer(APP, "/updateRecommendSort", params);
    }

    public Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input) {
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        return answer(GROUP, "/getGroupMemberCount", params).map(new Func1<Object, TNPGetGroupMemberCountOutput>() {
            @Override
            public TNPGetGroupMemberCountOutput call(Object data) {
                Gson gson = new Gson();
                // Serialises the route's item to a JSON tree and reads it back as the output
                // class, so fields match by name; fields the item lacks keep their defaults.
                return gson.fromJson(gson.toJsonTree(data), TNPGetGroupMemberCountOutput.class);
            }
        });
    }

    /**
     * The feeds of the ids (cards and groups), from the local store or else the server.
     */
    public void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedList", feedIds);
        params.put("modelListener", listener);
        params.put("isSort", false);
        // Nothing comes back from this call; the feed module answers through listener, and a
        // failed route is only logged here.
        AndroidRouter.open(SCHEME, FEED, "/obtainFeedList", params).call(log(FEED, "/obtainFeedList"));
    }

    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        AndroidRouter.open(SCHEME, FRAME, "/openFrame", params).call(log(FRAME, "/openFrame"));
    }

    public String getMessageByErrorCode(int errorCode) {
        return ErrorCodeUtil.getMessage(errorCode).userMessage;
    }

    /**
     * @return the request the route hands back, or an error when no module answers
     */
    @SuppressWarnings("unchecked")
    private Observable<Object> answer(String host, String path, Map<String, Object> params) {
        // getValue hands back whatever the route's handler returned, and calls the Reject from log
        // if the route fails.
        Object value = AndroidRouter.open(SCHEME, host, path, params).getValue(log(host, path));
        // Any value that is not an Observable, null included, becomes an error stream, so
        // subscribers get onError instead of a NullPointerException or ClassCastException. The
        // cast is unchecked, so item types are checked only by the mappers downstream.
        return value instanceof Observable ? (Observable<Object>) value
                : Observable.error(new IllegalStateException("no answer from " + host + path));
    }

    private Reject log(final String host, final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, "route failed: " + SCHEME + "://" + host + path + " " + e);
            }
        };
    }
}
