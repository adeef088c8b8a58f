/*
 * Likes or unlikes forum posts and fetches like and comment counts from the forum content host.
 * Each public method picks a path and a Gson target type and hands both to request. request posts
 * the input as JSON, deserializes the data and passes meta and data on to
 * TrendsModelUtil.toObservable.
 */
package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.bean.GetLikeCommentNumInput;
import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.PraiseBean;
import com.syvero.forum.bean.PraiseInput;
import com.syvero.forum.configs.TrendsConfig;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 小组帖子的点赞、取消点赞，以及点赞数、评论数（小组内容服务）
 */
public class LikeShareModel {

    /**
     * 已点赞
     */
    public static final int LIKE_STATUS_LIKED = 1;

    /**
     * 已点赞时取消点赞，否则点赞
     */
    public Observable<PraiseBean> doLikeAndCancel(PraiseInput input, int likeStatus) {
        // Any status other than LIKE_STATUS_LIKED, including 0 or an unknown value, leads to a
        // like; for example 1 posts to cancelLike and 2 posts to doLike.
        String path = likeStatus == LIKE_STATUS_LIKED ? "/user/cancelLike" : "/user/doLike";
        return request(path, input, new TypeToken<PraiseBean>() {
        }.getType());
    }

    /**
     * 一批帖子（idList）的点赞数、评论数和我的点赞状态
     */
    public Observable<List<GetLikeCommentNumOutPut>> getLikeCommentNum(GetLikeCommentNumInput input) {
        // The anonymous TypeToken subclass keeps the List element type at run time, which a plain
        // class literal would lose.
        return request("/user/getLikeCommentNum", input, new TypeToken<List<GetLikeCommentNumOutPut>>() {
        }.getType());
    }

    private <T> Observable<T> request(String path, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(TrendsConfig.DOMAIN_FORUM, path, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, Object> pair) {
                        // A null pair or null data gives null data instead of a parse failure. The
                        // meta bean, possibly null, still goes with it to
                        // TrendsModelUtil.toObservable, which builds the returned observable.
                        T data = pair == null || pair.second == null ? null
                                : new Gson().<T>fromJson(pair.second.toString(), type);
                        return TrendsModelUtil.toObservable(new Pair<MetaBean, T>(pair == null ? null : pair.first, data));
                    }
                });
    }
}
