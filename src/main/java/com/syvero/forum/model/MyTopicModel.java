/*
 * Backs the my-topics screen for two topic types. The type given at construction picks the content
 * path loadMore pages through. The other methods open screens through module routers, using values
 * the presenter packs into a map. The map keys are fixed strings cast to their types, so a missing
 * key passes null on and a wrongly typed value fails with ClassCastException.
 */
package com.syvero.forum.model;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import com.google.gson.Gson;
import com.solbeto.router.Resolve;
import com.syvero.forum.bean.MyTopicBeanInput;
import com.syvero.forum.bean.MyTopicBeanOutput;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.contract.MyTopicContract;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.ForumAssistRouter;
import com.syvero.forum.router.FrameModuleRouterEx;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 我的帖子（topicType 0）与小组的精华帖（topicType 2）：分页取帖子（小组内容服务），换名片、打开帖子和小组
 */
public class MyTopicModel implements MyTopicContract.Model {

    /**
     * Fixed per instance: 2 selects the refine path and every other value the plain one.
     */
    private final int mTopicType;

    public MyTopicModel(int topicType) {
        mTopicType = topicType;
    }

    /**
     * map: activity, contentId, forumId, feedId
     */
    @Override
    public void topicViewer(Map<String, Object> map) {
        // The last two arguments are passed unchanged to the detail router.
        new ForumAssistRouter().openRichDetailActivity((Activity) map.get("activity"), (String) map.get("contentId"),
                (String) map.get("forumId"), (String) map.get("feedId"), 0, 1);
    }

    /**
     * map: activity, view（面板的锚点）, feedId（当前名片）；选中的名片交给 resolve
     */
    @Override
    public void changeCard(Map<String, Object> map, Resolve resolve) {
        new CardModuleRouter().openCardsListPanel((Activity) map.get("activity"), (View) map.get("view"),
                (String) map.get("feedId")).call(resolve);
    }

    /**
     * map: activity, feedId（当前名片）, forumId
     */
    @Override
    public void forumViewer(Map<String, Object> map) {
        // The last argument is always an empty string.
        new FrameModuleRouterEx().openFrame((Activity) map.get("activity"), (String) map.get("feedId"),
                (String) map.get("forumId"), "");
    }

    @Override
    public <E extends MyTopicBeanInput> Observable<Pair<MetaBean, MyTopicBeanOutput>> loadMore(E input) {
        // For example, a model built with 2 reads the refine list, while 0 or any other value
        // reads the user's own topics.
        String path = mTopicType == 2 ? ForumContentConfigs.URL_OF_MY_TOPIC_REFINE : ForumContentConfigs.URL_OF_MY_TOPIC;
        // A GET: the input bean is handed to the wrapper as the query source.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(ForumContentConfigs.DOMAIN_GROUPCONTENT, path, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, MyTopicBeanOutput>>() {
                    @Override
                    public Pair<MetaBean, MyTopicBeanOutput> call(Pair<MetaBean, Object> pair) {
                        // Null data stays null instead of reaching Gson.
                        MyTopicBeanOutput output = pair.second == null ? null
                                : new Gson().fromJson(pair.second.toString(), MyTopicBeanOutput.class);
                        return new Pair<>(pair.first, output);
                    }
                });
    }
}
