/*
 * Declares the model side of liking: one call that turns an input and the current like status into
 * an asynchronous answer with the trend's new counts.
 */
package com.syvero.content.contract;

import com.syvero.content.bean.PraiseBean;
import com.syvero.content.bean.PraiseInput;

import rx.Observable;

/**
 * Contract of liking a trend on a card's profile page.
 */
public interface LikeShareContract {

    interface Model {

        /**
         * Likes the trend, or takes the like back when likeStatus is 1 (liked).
         *
         * @return the trend's new counts
         */
        Observable<PraiseBean> doLikeAndCancel(PraiseInput input, int likeStatus);
    }
}
