/*
 * Declares only the model side of paged comments: each getDataList call returns an rx Observable
 * that emits one page as a CommentItemBean list.
 */
package com.syvero.trends.contract;

import com.syvero.trends.bean.CommentInput;
import com.syvero.trends.bean.CommentItemBean;

import java.util.List;

import rx.Observable;

/**
 * Comments of a trend, paged.
 */
public interface CommentContract {

    interface Model {

        /**
         * A page of the comments (endId: the last comment of the page before, "0" the first page).
         */
        Observable<List<CommentItemBean>> getDataList(CommentInput input);
    }
}
