/*
 * Turns a share code into the forum and post it points at. The code is sent as the only parameter
 * of a GET to the forum content service. The reply's data part is parsed with Gson into
 * ShareDecryptBean. The meta and the bean are then handed to TrendsModelUtil.toObservable, which
 * decides what the caller's observable emits.
 */
package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 分享码解码：分享链接里带的 code 由小组内容服务换回它指向的小组和帖子
 */
public class Decode {

    public Observable<ShareDecryptBean> decode(String code) {
        Map<String, String> input = new HashMap<>();
        // The map holds only the code; the key is the parameter name the request sends.
        input.put("code", code);
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(ForumContentConfigs.DOMAIN_GROUPCONTENT, "/user/decodeShareCode", input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<ShareDecryptBean>>() {
                    @Override
                    public Observable<ShareDecryptBean> call(Pair<MetaBean, Object> pair) {
                        // A null pair or null data gives a null bean instead of a parse. Otherwise
                        // the data's toString text is what Gson parses.
                        ShareDecryptBean bean = pair == null || pair.second == null ? null
                                : new Gson().fromJson(pair.second.toString(), ShareDecryptBean.class);
                        // The meta goes along with the bean (null when the pair itself is null),
                        // so the service's status is kept even without data.
                        return TrendsModelUtil.toObservable(new Pair<MetaBean, ShareDecryptBean>(
                                pair == null ? null : pair.first, bean));
                    }
                });
    }

    /**
     * 分享码指向的小组（forumId）和帖子（contentId，分享小组时为空）
     */
    public static class ShareDecryptBean {
        /**
         * Filled by Gson by field name from the reply; the class has no setters, so only parsing
         * sets these values.
         */
        private String forumId;
        private String contentId;

        public String getForumId() {
            return forumId;
        }

        public String getContentId() {
            return contentId;
        }

        @Override
        public String toString() {
            return "ShareDecryptBean{forumId=" + forumId + ", contentId=" + contentId + "}";
        }
    }
}
