/*
 * Model for a forum's post list. It keeps the group info given at construction so the presenter
 * can read it back. It fetches a page of posts as a GET to the forum content service, parses the
 * reply's data with Gson into GroupContentListOutput, and passes the meta and the output to
 * TrendsModelUtil.toObservable, which shapes what the subscriber receives. No state changes
 * between calls, so requests are independent.
 */
package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.forum.bean.GroupContentListInput;
import com.syvero.forum.bean.GroupContentListOutput;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.contract.GroupContract;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * 小组的帖子列表（小组内容服务 getGroupContentList，按 startId / endId 翻页）
 */
public class ForumContentModel implements GroupContract.Model {

    private ContentGroupInfo mGroupInfo;

    /**
     * With this constructor mGroupInfo stays null and getGroupInfo returns null.
     */
    public ForumContentModel() {
    }

    public ForumContentModel(ContentGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    @Override
    public ContentGroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    @Override
    public Observable<GroupContentListOutput> getGroupContentList(GroupContentListInput input) {
        // The input bean itself serves as the GET request's parameters; the wrapper turns it into
        // the request.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(ForumContentConfigs.DOMAIN_GROUPCONTENT, ForumContentConfigs.PATH_GET_GROUPCONTENTLIST, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<GroupContentListOutput>>() {
                    @Override
                    public Observable<GroupContentListOutput> call(Pair<MetaBean, Object> pair) {
                        // A missing pair or missing data gives a null output rather than a Gson
                        // call; otherwise the data's toString text is parsed.
                        GroupContentListOutput output = pair == null || pair.second == null ? null
                                : new Gson().fromJson(pair.second.toString(), GroupContentListOutput.class);
                        // The meta is passed on even when the output is null, so toObservable
                        // still sees the service's status.
                        return TrendsModelUtil.toObservable(new Pair<MetaBean, GroupContentListOutput>(
                                pair == null ? null : pair.first, output));
                    }
                });
    }
}
