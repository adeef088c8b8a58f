/*
 * Fetches summary info for several forums in one POST, and shows a feed avatar through the router.
 * getForumMainInfo wraps each id in a request item, posts the list as JSON, parses the body with
 * Gson, and then lets TrendsModelUtil choose between emitting the info and failing. showAvatar
 * does no drawing itself: it packs its arguments into a map, opens a router path and drops any
 * rejection.
 */
package com.syvero.forum.content.model;

import android.support.v4.util.Pair;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.forum.bean.GroupForumInfo;
import com.syvero.forum.bean.TNPGetListGroupInputEx;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupForumModel {

    /**
     * This host and path are used only for the group list request and are not part of
     * ForumContentConfigs.
     */
    private static final String DOMAIN_1 = "new.group.syvero.com";
    private static final String getListGroup = "/user/getListGroup";

    /**
     * This method is used to get the list of groups.
     */
    public Observable<GroupForumInfo> getForumMainInfo(List<String> forumIds) {
        TNPGetListGroupInputEx mInput = new TNPGetListGroupInputEx();
        List<TNPGetListGroupInputEx.TNPGetGroupInput> inputs = new ArrayList<>();
        // Adds one request item per id, in the given order. An empty list posts an empty list, and
        // a null list throws here.
        for (String forumId : forumIds) {
            TNPGetListGroupInputEx.TNPGetGroupInput getGroupInput = new TNPGetListGroupInputEx.TNPGetGroupInput();
            getGroupInput.setFeedId(forumId);
            inputs.add(getGroupInput);
        }
        mInput.setList(inputs);
        return ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest(DOMAIN_1, getListGroup, mInput)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, GroupForumInfo>>() {
                    @Override
                    public Pair<MetaBean, GroupForumInfo> call(Pair<MetaBean, Object> data) {
                        Gson gson = new Gson();
                        // Turns the body in data.second into text and parses it into
                        // GroupForumInfo. A parse failure thrown inside map reaches the subscriber
                        // as onError.
                        GroupForumInfo result = (GroupForumInfo) NBSGsonInstrumentation.fromJson(gson, data.second.toString(), new
                                TypeToken<GroupForumInfo>() {
                                }.getType());
                        return new Pair<MetaBean, GroupForumInfo>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, GroupForumInfo>, Observable<GroupForumInfo>>() {
                    @Override
                    public Observable<GroupForumInfo> call(Pair<MetaBean, GroupForumInfo> data) {
                        // TrendsModelUtil reads the meta and decides whether the parsed info is
                        // emitted or an error is raised.
                        return TrendsModelUtil.toObservable(data);
                    }
                });
    }

    /**
     * Router address parts: the scheme and host name the provider, and showAvatar adds its own
     * path.
     */
    private static final String scheme = "toon";
    private static final String host = "feedProvider";

    public void showAvatar(String feedId, String uri, ImageView showView,
                           ToonDisplayImageConfig options) {
        // The keys must match what the router target reads. The view and options go in as plain
        // objects.
        HashMap<String, Object> map = new HashMap<>();
        map.put("feedId", feedId);
        map.put("uri", uri);
        map.put("showView", showView);
        map.put("options", options);
        // The empty Reject swallows routing failures, so a failed route raises nothing to the
        // caller.
        AndroidRouter.open(scheme, host, "/showAvatar", map).call(new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }
}
