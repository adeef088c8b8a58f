/*
 * Implements the like contract by choosing an endpoint from the current status and posting the
 * same input there.
 */
package com.syvero.content.model;

import com.syvero.content.bean.PraiseBean;
import com.syvero.content.bean.PraiseInput;
import com.syvero.content.contract.LikeShareContract;
import com.syvero.trends.model.TrendsRequest;

import rx.Observable;

/**
 * Likes and takes back likes of trends on a card's profile page, through the content service the
 * trends stream uses.
 */
public class LikeShareModel implements LikeShareContract.Model {

    @Override
    public Observable<PraiseBean> doLikeAndCancel(PraiseInput input, int likeStatus) {
        // A status equal to LIKE_STATUS_LIKED posts to cancelLike; any other value, unknown ones
        // included, posts to doLike.
        String path = likeStatus == com.syvero.trends.model.LikeShareModel.LIKE_STATUS_LIKED ? "/user/cancelLike" : "/user/doLike";
        return TrendsRequest.post(path, input, PraiseBean.class);
    }
}
