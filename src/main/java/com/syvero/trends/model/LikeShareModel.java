/*
 * Likes or unlikes a trend, choosing the endpoint from the trend's current like status.
 */
package com.syvero.trends.model;

import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.PraiseInput;
import com.syvero.trends.contract.LikeShareContract;

import rx.Observable;

/**
 * 动态点赞和取消点赞
 */
public class LikeShareModel implements LikeShareContract.Model {

    /**
     * 已点赞
     */
    public static final int LIKE_STATUS_LIKED = 1;

    @Override
    public Observable<PraiseBean> doLikeAndCancel(PraiseInput input, int likeStatus) {
        // Status 1 means already liked, so it cancels; 0 or any other value posts a like.
        String path = likeStatus == LIKE_STATUS_LIKED ? "/user/cancelLike" : "/user/doLike";
        return TrendsRequest.post(path, input, PraiseBean.class);
    }
}
