/*
 * Loads and changes one trend's detail page: its content, comments, read receipts, likes and
 * deletion. Each method posts its input to one path through TrendsRequest on the default domain.
 * It emits the parsed result, or an RxError when the answer's meta code is not zero. Nothing is
 * cached; the only state is the entry type.
 */
package com.syvero.trends.model;

import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.CommentInput;
import com.syvero.trends.bean.CommentResult;
import com.syvero.trends.bean.ReadReceiptInput;
import com.syvero.trends.bean.ReadReceiptResult;
import com.syvero.trends.bean.SaveReadInput;
import com.syvero.trends.bean.SaveReadReceiptResult;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.TrendsDeleteResult;
import com.syvero.trends.bean.TrendsGetDetailInput;
import com.syvero.trends.bean.TrendsGetDetailResult;
import com.syvero.trends.bean.TrendsLikeInput;
import com.syvero.trends.bean.TrendsLikeResult;
import com.syvero.trends.contract.RichDetailContract;

import rx.Observable;

/**
 * 动态详情的数据: 内容, 评论, 回执, 点赞, 删除
 */
public class TrendsRichDetailModel implements RichDetailContract.Model {

    /**
     * 从哪里进入详情: "0" 群组内容, "1" 同事圈, 空为动态
     */
    private String mEntryType = "";

    @Override
    public void setEntryType(String entryType) {
        // Null becomes the empty string, so the field never holds null and an unset entry reads as
        // the empty value.
        mEntryType = entryType == null ? "" : entryType;
    }

    @Override
    public Observable<TrendsGetDetailResult> getDetailContentById(TrendsGetDetailInput input) {
        return TrendsRequest.post("/user/getDetailContentById", input, TrendsGetDetailResult.class);
    }

    @Override
    public Observable<CommentResult> getCommentList(CommentInput input) {
        return TrendsRequest.post("/user/getCommentList", input, CommentResult.class);
    }

    @Override
    public Observable<ReadReceiptResult> getReadReceiptListByRssId(ReadReceiptInput input) {
        return TrendsRequest.post("/user/getReadReceiptList", input, ReadReceiptResult.class);
    }

    @Override
    public Observable<SaveReadReceiptResult> saveReadReceipt(SaveReadInput input) {
        return TrendsRequest.post("/user/saveReadReceipt", input, SaveReadReceiptResult.class);
    }

    @Override
    public Observable<TrendsLikeResult> doLike(TrendsLikeInput input) {
        // doLike and cancelLike take the same input and return the same result type; only the path
        // differs.
        return TrendsRequest.post("/user/doLike", input, TrendsLikeResult.class);
    }

    @Override
    public Observable<TrendsLikeResult> cancelLike(TrendsLikeInput input) {
        return TrendsRequest.post("/user/cancelLike", input, TrendsLikeResult.class);
    }

    /**
     * 删除自己的动态
     */
    @Override
    public Observable<TrendsDeleteResult> deleteTrends(TrendsDeleteInput input) {
        // The same TrendsRequest error rule applies: a refused delete arrives as an RxError
        // carrying the server's code and message.
        return TrendsRequest.post("/user/deleteTrends", input, TrendsDeleteResult.class);
    }

    @Override
    public Observable<CommentDeleteResult> deleteComment(CommentDeleteInput input) {
        return TrendsRequest.post("/user/deleteComment", input, CommentDeleteResult.class);
    }
}
