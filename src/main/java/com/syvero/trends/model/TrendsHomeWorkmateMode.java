/*
 * Fetches the colleague-circle feed and its like and comment counts, sends the not-follow and
 * not-recommend settings, and caches the feed locally. Every network call goes through
 * TrendsRequest on its default domain, which turns a non-zero meta code into an error.
 * getTrendsList remembers the requested card in mFeedId, and saveTrendsListToLocalDb files the
 * list under that card, so a list can be cached only after a list request has been made. Reading
 * the cache takes its card as an argument and does not use mFeedId.
 */
package com.syvero.trends.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.trends.bean.DeleteFeedNotALlowFollowInput;
import com.syvero.trends.bean.FeedNotFollowBean;
import com.syvero.trends.bean.HideCardRecommendInput;
import com.syvero.trends.bean.LikeCommentNumInput;
import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.RecommendHideBean;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsContentListBean;
import com.syvero.trends.bean.TrendsContentListInput;
import com.syvero.trends.bean.UpdateCardTrendsStatusBean;
import com.syvero.trends.bean.UpdateGroupNotRecommendStatusInput;
import com.syvero.trends.contract.TrendsHomePageContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 同事圈的数据: 同事圈动态列表, 点赞评论数, 屏蔽和不再推荐, 本地缓存
 */
public class TrendsHomeWorkmateMode implements TrendsHomePageContract.Model {

    /**
     * 最近一次请求列表的名片: 缓存的列表记在它下面
     */
    private String mFeedId;

    @Override
    public Observable<TrendsContentListBean> getTrendsList(TrendsContentListInput input) {
        // Stored before the request is sent, so the cache key is the card asked for, even if the
        // request later fails.
        mFeedId = input.getFeedId();
        return TrendsRequest.post("/user/getColleagueTrendsList", input, TrendsContentListBean.class);
    }

    @Override
    public Observable<List<PraiseBean>> getLikeCommentNumList(LikeCommentNumInput input) {
        // The anonymous TypeToken keeps the generic element type, so Gson parses the data as a
        // list of PraiseBean instead of raw maps.
        return TrendsRequest.post("/user/getLikeCommentNumList", input, new TypeToken<List<PraiseBean>>() {
        }.getType());
    }

    @Override
    public Observable<FeedNotFollowBean> feedNotFollow(DeleteFeedNotALlowFollowInput input) {
        return TrendsRequest.post("/user/addFeedNotFollow", input, FeedNotFollowBean.class);
    }

    @Override
    public Observable<RecommendHideBean> hideRecommend(HideCardRecommendInput input) {
        return TrendsRequest.post("/user/updateCardNotRecommendStatus", input, RecommendHideBean.class);
    }

    @Override
    public Observable<UpdateCardTrendsStatusBean> updateGroupNotRecommendStatus(UpdateGroupNotRecommendStatusInput input) {
        return TrendsRequest.post("/user/updateGroupNotRecommendStatus", input, UpdateCardTrendsStatusBean.class);
    }

    @Override
    public Observable<Boolean> saveTrendsListToLocalDb(final List<ToonTrends> list) {
        // fromCallable runs the save only on subscription, so mFeedId is read then, not when this
        // method is called.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null or empty list, or a save before any getTrendsList call, stores nothing
                // and emits false.
                if (list == null || list.isEmpty() || mFeedId == null) {
                    return false;
                }
                TrendsCacheDB.save(mFeedId, list);
                return true;
            }
        });
    }

    @Override
    public Observable<List<ToonTrends>> queryTrendsFromLocalDb(final long endId, final String feedId, final int line, final String type) {
        return Observable.fromCallable(new Callable<List<ToonTrends>>() {
            @Override
            public List<ToonTrends> call() {
                return TrendsCacheDB.query(endId, feedId, line, type);
            }
        });
    }

    @Override
    public Observable<String> getInformationStatus(String feedId) {
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        // A GET with the card as its only parameter; String.class makes TrendsRequest emit the
        // data as text without parsing it.
        return TrendsRequest.get("/user/getInformationStatus", input, String.class);
    }
}
