/*
 * Declares one model call that both likes and unlikes, choosing by the int likeStatus, and emits
 * the trend's refreshed counts as a PraiseBean.
 */
package com.syvero.trends.contract;

import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.PraiseInput;

import rx.Observable;

/**
 * Contract of liking a trend.
 */
public interface LikeShareContract {

    interface Model {

        /**
         * 点赞, 已点赞 (likeStatus 1) 时取消点赞
         *
         * @return 这条动态最新的点赞数, 评论数和点赞评论列表
         */
        Observable<PraiseBean> doLikeAndCancel(PraiseInput input, int likeStatus);
    }
}
