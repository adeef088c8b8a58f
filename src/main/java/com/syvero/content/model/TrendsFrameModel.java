/*
 * Maps the frame contract's two calls onto posts to the content service, each returning the parsed
 * answer as an Observable with no extra shaping.
 */
package com.syvero.content.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.content.bean.LikeCommentNumInput;
import com.syvero.content.bean.PersonTrendsInput;
import com.syvero.content.bean.PraiseBean;
import com.syvero.content.bean.TrendsContentListBean;
import com.syvero.content.contract.TrendsFrameContract;
import com.syvero.trends.model.TrendsRequest;

import java.util.List;

import rx.Observable;

/**
 * The data of the trends list on a card's profile page: the card's trends and their counts.
 */
public class TrendsFrameModel implements TrendsFrameContract.Model {

    @Override
    public Observable<TrendsContentListBean> getTrendsList(PersonTrendsInput input) {
        return TrendsRequest.post("/user/getPersonalTrendsList", input, TrendsContentListBean.class);
    }

    @Override
    public Observable<List<PraiseBean>> getLikeCommentNumList(LikeCommentNumInput input) {
        // A TypeToken keeps the List<PraiseBean> element type for parsing, which a plain class
        // literal would lose to erasure.
        return TrendsRequest.post("/user/getLikeCommentNumList", input, new TypeToken<List<PraiseBean>>() {
        }.getType());
    }
}
