/*
 * Loads the like list of a trend, either as the whole response or narrowed down to its likes.
 */
package com.syvero.trends.model;

import com.syvero.trends.bean.FavourInput;
import com.syvero.trends.bean.FavourResult;
import com.syvero.trends.bean.FavourResultBean;
import com.syvero.trends.contract.MyShareContract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 点赞列表
 */
public class MyShareModel implements MyShareContract.Model {

    private String mEntryType = "";

    @Override
    public void setEntryType(String entryType) {
        // Null is stored as an empty string, so mEntryType is never null.
        mEntryType = entryType == null ? "" : entryType;
    }

    @Override
    public Observable<FavourResult> getNewFavourList(FavourInput input) {
        return TrendsRequest.post("/user/getLikeList", input, FavourResult.class);
    }

    /**
     * 点赞列表的一页: just the likes
     */
    public Observable<List<FavourResultBean>> getFavourList(FavourInput input) {
        return getNewFavourList(input).map(new Func1<FavourResult, List<FavourResultBean>>() {
            @Override
            public List<FavourResultBean> call(FavourResult result) {
                // A null response gives null rather than an empty list, so subscribers of
                // getFavourList must check for null.
                return result == null ? null : result.getLikeList();
            }
        });
    }
}
