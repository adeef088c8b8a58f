package com.syvero.trends.model;

import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.TrendsDeleteResult;

import rx.Observable;

/**
 * 动态详情的数据
 */
public class TrendsRichDetailModel {

    /**
     * 从哪里进入详情: "0" 群组内容, "1" 同事圈, 空为动态
     */
    private String mEntryType = "";

    public void setEntryType(String entryType) {
        mEntryType = entryType == null ? "" : entryType;
    }

    /**
     * 删除自己的动态
     */
    public Observable<TrendsDeleteResult> deleteTrends(TrendsDeleteInput input) {
        return TrendsRequest.post("/user/deleteTrends", input, TrendsDeleteResult.class);
    }
}
