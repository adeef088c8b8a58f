/*
 * Wraps three stateless requests for a shared link's page: loading the shared content, deleting
 * one of its comments, and deleting the user's own share. Each method maps one input type to its
 * output type through TrendsRequest.post.
 */
package com.syvero.trends.model;

import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.DeleteShareContentInput;
import com.syvero.trends.bean.DeleteShareContentOutput;
import com.syvero.trends.bean.TrendsShareContentInput;
import com.syvero.trends.bean.TrendsShareContentOutput;
import com.syvero.trends.contract.LinkBodyContract;

import rx.Observable;

/**
 * 分享内容 (链接) 的数据
 */
public class LinkBodyModel implements LinkBodyContract.Model {

    /**
     * 分享内容的详情
     */
    @Override
    public Observable<TrendsShareContentOutput> getShareContentById(TrendsShareContentInput input) {
        return TrendsRequest.post("/user/getShareContentById", input, TrendsShareContentOutput.class);
    }

    /**
     * 删除一条评论
     */
    @Override
    public Observable<CommentDeleteResult> deleteComment(CommentDeleteInput input) {
        // Every call builds a new Observable; nothing is kept between calls.
        return TrendsRequest.post("/user/deleteComment", input, CommentDeleteResult.class);
    }

    /**
     * 删除自己分享的内容
     */
    @Override
    public Observable<DeleteShareContentOutput> deleteShareContent(DeleteShareContentInput input) {
        return TrendsRequest.post("/user/deleteShareContent", input, DeleteShareContentOutput.class);
    }
}
