package com.syvero.trends.model;

import com.syvero.trends.bean.DeleteShareContentInput;
import com.syvero.trends.bean.DeleteShareContentOutput;

import rx.Observable;

/**
 * 分享内容 (链接) 的数据
 */
public class LinkBodyModel {

    /**
     * 删除自己分享的内容
     */
    public Observable<DeleteShareContentOutput> deleteShareContent(DeleteShareContentInput input) {
        return TrendsRequest.post("/user/deleteShareContent", input, DeleteShareContentOutput.class);
    }
}
