/*
 * Declares a model that keeps an entry type set through setEntryType and fetches a trend's likers
 * one page per getNewFavourList call.
 */
package com.syvero.trends.contract;

import com.syvero.trends.bean.FavourInput;
import com.syvero.trends.bean.FavourResult;

import rx.Observable;

/**
 * Contract of who liked a trend.
 */
public interface MyShareContract {

    interface Model {

        void setEntryType(String entryType);

        /**
         * 点赞的人, 分页
         */
        Observable<FavourResult> getNewFavourList(FavourInput input);
    }
}
