/*
 * Sends a share to the server and, when it answers, opens the share panel with the returned title
 * and URL. The request runs on the io scheduler and its result is handled on the main thread. The
 * returned Subscription lets the caller cancel the request, e.g. when the page closes. Errors only
 * produce a toast through TrendsDelToast.
 */
package com.syvero.trends.util;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.forum.utils.SharePanelBuilder;
import com.syvero.trends.model.TrendsRequest;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享一条动态: 服务端记下这次分享并给出分享链接和标题, 再像小组帖子一样打开分享面板 (SharePanelBuilder)
 */
public class TrendsShareUtil {

    /**
     * An eager singleton with no fields; all state lives in each share call.
     */
    private static final TrendsShareUtil sInstance = new TrendsShareUtil();

    public static TrendsShareUtil getInstance() {
        return sInstance;
    }

    /**
     * @param rssId     动态的 rssId, 分享群组内容时为空
     * @param contentId 内容 id
     * @param feedId    分享人的名片
     * @param view      点击的分享按钮
     * @param from      从哪里分享 (2 动态)
     */
    public Subscription share(String rssId, String contentId, String feedId, final View view, final Activity activity, final int from) {
        // All three ids go into the body as given, including a null rssId for group content.
        Map<String, Object> input = new HashMap<>();
        input.put("rssId", rssId);
        input.put("contentId", contentId);
        input.put("feedId", feedId);
        return TrendsRequest.<String>post("/user/shareTrends", input, String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The deleted-content flag returned here is ignored; only the toast is
                        // shown.
                        TrendsDelToast.trendsDelToast(e);
                    }

                    @Override
                    public void onNext(String shareInfo) {
                        // The body must be a JSON object with string fields "title" and "url"; the
                        // contentId from the call is passed along to the panel.
                        JsonObject info = new Gson().fromJson(shareInfo, JsonObject.class);
                        SharePanelBuilder.getInstance().openPanel(activity, info.get("title").getAsString(),
                                info.get("url").getAsString(), contentId);
                    }
                });
    }
}
