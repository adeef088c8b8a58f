package com.syvero.trends.model;

import com.syvero.trends.bean.FavourInput;
import com.syvero.trends.bean.FavourResult;
import com.syvero.trends.contract.MyShareContract;

import rx.Observable;

/**
 * 点赞列表
 */
public class MyShareModel implements MyShareContract.Model {

    private String mEntryType = "";

    @Override
    public void setEntryType(String entryType) {
        mEntryType = entryType == null ? "" : entryType;
    }

    @Override
    public Observable<FavourResult> getNewFavourList(FavourInput input) {
        return TrendsRequest.post("/user/getLikeList", input, FavourResult.class);
    }
}
