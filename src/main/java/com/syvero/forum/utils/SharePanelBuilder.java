package com.syvero.forum.utils;

import android.app.Activity;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.syvero.forum.configs.ForumConfigs;
import com.syvero.toon.third.share.bean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 分享一条小组帖子：分享链接在分享域名下（帖子 id、小组 id、分享人名片），交给分享模块的分享面板
 */
public class SharePanelBuilder {

    private static final SharePanelBuilder sInstance = new SharePanelBuilder();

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
    public Subscription share(String rssId, String feedId, View view, final Activity activity, String contentId,
                              String forumId, String forumName) {
        final ShareBean bean = new ShareBean();
        List<Map<String, Object>> list = new ArrayList<>();
        String url = "http://" + ForumConfigs.SHARE_DOMAIN + "/forum/content?contentId=" + contentId
                + "&forumId=" + forumId + "&feedId=" + feedId + (rssId == null ? "" : "&rssId=" + rssId);
        for (String channel : CHANNELS) {
            Map<String, Object> item = new HashMap<>();
            item.put("shareChannel", channel);
            item.put("title", forumName);
            item.put("url", url);
            item.put("contentId", contentId);
            list.add(item);
        }
        bean.setList(list);
        return Observable.just(bean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ShareBean>() {
            @Override
            public void call(ShareBean shareBean) {
                Map<String, Object> params = new HashMap<>();
                params.put("activity", activity);
                params.put("bean", shareBean);
                AndroidRouter.open("toon", "shareProvider", "/openSharePanel_1", params).call();
            }
        });
    }
}
