/*
 * Shares a group post in two steps: share asks the group content service for a share code, then
 * openPanel sends one title and address to the share provider's panel for every channel in
 * CHANNELS. The request runs on the io scheduler and its outcome is handled on the main thread,
 * where an error becomes a toast through TrendsDelToast. One shared instance is kept in sInstance,
 * and it holds no state besides the constant channel list.
 */
package com.syvero.forum.utils;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.forum.configs.ForumConfigs;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.third.share.bean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分享一条小组帖子：小组内容服务发一个分享码（指向小组和帖子），分享链接在分享域名下带着它，交给分享模块的分享面板
 */
public class SharePanelBuilder {

    private static final SharePanelBuilder sInstance = new SharePanelBuilder();

    /**
     * Each name becomes one item of the panel's list, in this order, all with the same title,
     * address and contentId.
     */
    private static final String[] CHANNELS = {"shareToon", "shareToonForum", "shareWeiBo", "shareQQ", "shareQQSpace"};

    public static SharePanelBuilder getInstance() {
        return sInstance;
    }

    /**
     * @param rssId     动态的 rssId（小组帖子为空）
     * @param feedId    分享人的名片
     * @param view      点击的分享按钮
     * @param contentId 帖子 id
     * @param forumId   小组 id
     * @param forumName 小组名，作分享标题
     */
    public Subscription share(String rssId, String feedId, View view, final Activity activity, final String contentId,
                              String forumId, final String forumName) {
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("contentId", contentId);
        input.put("forumId", forumId);
        // The returned Subscription lets the caller unsubscribe, for example when the screen
        // closes. After that, onNext never runs and no panel opens.
        return ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest(ForumContentConfigs.DOMAIN_GROUPCONTENT, "/user/createShareCode", input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Pair<MetaBean, Object> pair) {
                        // The reply body is turned into its string form and parsed as a
                        // JsonObject. A null pair or body gives a null code, and a null pair also
                        // passes a null MetaBean to TrendsModelUtil.toObservable.
                        JsonObject code = pair == null || pair.second == null ? null
                                : new Gson().fromJson(pair.second.toString(), JsonObject.class);
                        return TrendsModelUtil.toObservable(new Pair<MetaBean, JsonObject>(pair == null ? null : pair.first, code));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TrendsDelToast.trendsDelToast(e);
                    }

                    @Override
                    public void onNext(JsonObject code) {
                        // The address is plain http on ForumConfigs.SHARE_DOMAIN, path
                        // /forum/content, with the reply's code field as the code query value; for
                        // example, a code of abc ends the address with ?code=abc.
                        String url = "http://" + ForumConfigs.SHARE_DOMAIN + "/forum/content?code=" + code.get("code").getAsString();
                        // The forum name, captured from the share call, is the title every channel
                        // shares.
                        openPanel(activity, forumName, url, contentId);
                    }
                });
    }

    /**
     * 打开分享面板（shareProvider /openSharePanel_1），各渠道分享同一个标题和链接；动态的分享也用它
     */
    public void openPanel(Activity activity, String title, String url, String contentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String channel : CHANNELS) {
            Map<String, Object> item = new HashMap<>();
            item.put("shareChannel", channel);
            item.put("title", title);
            item.put("url", url);
            item.put("contentId", contentId);
            list.add(item);
        }
        ShareBean bean = new ShareBean();
        bean.setList(list);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        AndroidRouter.open("toon", "shareProvider", "/openSharePanel_1", params).call();
    }
}
