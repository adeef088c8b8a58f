/*
 * Fetches a page of comments and exposes it as an Observable of the comment list.
 */
package com.syvero.trends.model;

import com.syvero.trends.bean.CommentInput;
import com.syvero.trends.bean.CommentItemBean;
import com.syvero.trends.bean.CommentResult;
import com.syvero.trends.contract.CommentContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 评论列表
 */
public class CommentModel implements CommentContract.Model {

    @Override
    public Observable<List<CommentItemBean>> getDataList(CommentInput input) {
        // Posts the input and parses the reply as a CommentResult, then narrows that result down
        // to its list.
        return TrendsRequest.<CommentResult>post("/user/getCommentList", input, CommentResult.class)
                .map(new Func1<CommentResult, List<CommentItemBean>>() {
                    @Override
                    public List<CommentItemBean> call(CommentResult result) {
                        // A null response and a null list both become a new empty list, so
                        // subscribers never receive null.
                        return result == null || result.getCommentList() == null
                                ? new ArrayList<CommentItemBean>() : result.getCommentList();
                    }
                });
    }
}
