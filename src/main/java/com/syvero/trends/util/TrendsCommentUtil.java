/*
 * Sends a comment with at most one picture, deletes comments and fetches comments and likes for
 * several rssIds, all as POST requests through TrendsRequest. sendComment decides whether the
 * picture must be uploaded first; if so, the upload callback fills in the picture list and only
 * then calls addComment, so the comment request always follows a finished upload. addComment
 * subscribes on the io scheduler, reports on the main thread and adds its subscription to the
 * caller's CompositeSubscription, so clearing that composite cancels a pending send. The other two
 * methods return Observables that do nothing until the caller subscribes.
 */
package com.syvero.trends.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.tooncloud.response.SCUploadResult;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.PictureOutPut;
import com.syvero.trends.bean.input.AddCommentInput;
import com.syvero.trends.bean.input.CommentLikeByRssInput;
import com.syvero.trends.bean.input.CommentLikeByRssOutput;
import com.syvero.trends.model.TrendsRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 评论: 发评论 (可带一张图, 先上传), 删评论, 按 rssId 批量取评论和点赞
 */
public class TrendsCommentUtil {

    /**
     * 发评论。有本地图片时先上传, 图片地址随评论一起发出。
     *
     * @param imgUrl 本地图片路径或已上传的地址, 可为空
     */
    public static void sendComment(String imgUrl, final AddCommentInput input, final CompositeSubscription subscription,
                                   final SendCommentListener listener) {
        if (TextUtils.isEmpty(imgUrl) || imgUrl.startsWith("http")) {
            if (!TextUtils.isEmpty(imgUrl)) {
                input.setPictureList(pictureOf(imgUrl));
            }
            addComment(input, subscription, listener);
            return;
        }
        SysCloudManager.getInstance().uploadToonFile(imgUrl, new FileTransferCallback() {
            @Override
            public void onFinish(int referenceId, String data) {
                SCUploadResult result = data == null ? null : new Gson().fromJson(data, SCUploadResult.class);
                String url = SysCloudManager.getInstance().getUrlFromUploadResult(result);
                // A missing body, a non-zero code or an empty URL are all reported as the same
                // network error through onFail, and the comment is not sent.
                if (result == null || result.getCode() != 0 || TextUtils.isEmpty(url)) {
                    listener.onFail(AppContextUtils.getAppContext().getString(R.string.net_error));
                    return;
                }
                input.setPictureList(pictureOf(url));
                addComment(input, subscription, listener);
            }

            @Override
            public void onFail(int referenceId) {
                // An upload failure ends here too; addComment is never reached, so onSuccess
                // cannot follow.
                listener.onFail(AppContextUtils.getAppContext().getString(R.string.net_error));
            }
        });
    }

    /**
     * Wraps one URL in a one-element picture list, the form setPictureList takes.
     */
    private static List<PictureOutPut> pictureOf(String url) {
        PictureOutPut picture = new PictureOutPut();
        picture.setUrl(url);
        List<PictureOutPut> pictures = new ArrayList<>();
        pictures.add(picture);
        return pictures;
    }

    private static void addComment(final AddCommentInput input, CompositeSubscription subscription,
                                   final SendCommentListener listener) {
        Subscription sub = TrendsRequest.<String>post("/user/addComment", input, String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures reach onError with the throwable, unlike upload
                        // failures, which arrive at onFail as text.
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        // The response body is ignored; any emitted value counts as success and
                        // reports the rssId taken from the input.
                        listener.onSuccess(input.getRssId());
                    }
                });
        // A null composite is allowed: the request still runs, but the caller cannot cancel it.
        if (subscription != null) {
            subscription.add(sub);
        }
    }

    /**
     * 删除评论
     */
    public static Observable<CommentDeleteResult> deleteComment(CommentDeleteInput input) {
        return TrendsRequest.post("/user/deleteComment", input, CommentDeleteResult.class);
    }

    /**
     * 按 rssId 批量取评论和点赞
     */
    public static Observable<CommentLikeByRssOutput> getCommentList(CommentLikeByRssInput input) {
        return TrendsRequest.post("/user/getCommentLikeByRssIds", input, CommentLikeByRssOutput.class);
    }

    /**
     * 发评论的结果
     */
    public interface SendCommentListener {

        void onSuccess(String rssId);

        void onFail(String msg);

        void onError(Throwable e);
    }
}
