package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.forum.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.forum.bean.CommentInput;
import com.syvero.forum.bean.CommentItemBean;
import com.syvero.forum.bean.CommentResult;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.trends.bean.ImageItem;
import com.syvero.trends.bean.ReadReceiptInput;
import com.syvero.trends.bean.ReadReceiptListResult;
import com.syvero.trends.bean.ReadReceiptResult;
import com.syvero.trends.bean.SaveReadInput;
import com.syvero.trends.bean.SaveReadReceiptResult;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.TrendsDeleteResult;
import com.syvero.trends.bean.TrendsGetDetailInput;
import com.syvero.trends.bean.TrendsGetDetailResult;
import com.syvero.forum.bean.TrendsLikeInput;
import com.syvero.forum.bean.TrendsLikeResult;

import java.util.List;

import rx.Observable;

/**
 * Contract of a trend's detail: the content, its author, likes, comments and read receipts.
 */
public interface RichDetailContract {

    interface View extends IBaseExtraView<Presenter> {

        void setDetailData(TrendsGetDetailResult detail);

        void setFeedData(TNPFeed feed, Long createTime);

        void setLocation(String address, String location);

        void setCommentCount(int count);

        void setCommentData(List<CommentItemBean> comments);

        void deleteItemComment();

        void clearCommentData();

        void setFavourCount(int count);

        void setFavourData(List<FavourResultBean> favours);

        void resetZan(boolean isZan, boolean isAnim);

        void changeCommentInputLikeView(boolean isLike, boolean isShow);

        CommentInputViewForListView getCommentFrame();

        void dismissCommentInputView();

        int getEditMode();

        void isShowDelBtn(boolean show);

        void registerOnItemClickListener(boolean register);

        void scrollToHeader();

        void setReadButtonVisible(boolean visible);

        void setReadButtonChecked(boolean checked);

        void setReadListVisible(boolean visible);

        void setReadListData(List<ReadReceiptListResult> readList);

        void showNoDataView(int imageId, String text, int width, int height, int state);
    }

    interface Presenter extends IBasePresenter<View> {

        void initData(Intent intent);

        void commentFrameSend(String msg, String imgUrl, String rssid, String feedId, CommentItemBean commentsBean);

        void commentFrameDelMine(String rssid, CommentItemBean commentItemBean);

        void doZan();

        void cancelZan();

        void clickCommentBtn();

        void delete();

        void openShare(android.view.View clickView);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void openPhotoPreViewActivity(List<ContentBean> items, int position);

        void openMap(String longtitude, String latitude);

        void openVideo(ContentBean video);

        void openVideo(ContentBean video, android.view.View targetView);

        void openFrame();

        void openFrameWithFeedId(String feedId);

        void loadDataMore(int display);

        void clickBack();

        void doRead();

        void clickRightBtn();

        void pressLongCommentItem(CommentItemBean comment);

        void replyComment(CommentItemBean comment);

        void addComment(String feedId, String content, List<ImageItem> pictureList, CommentItemBean toComment);

        void toGroup(String forumId);

        void doShareTrend();

        void doLikeTrend();

        void commentDelete(String commentId);
    }

    interface Model {

        /**
         * 从哪里进入详情: "0" 群组内容, "1" 同事圈, 空为动态
         */
        void setEntryType(String entryType);

        Observable<TrendsGetDetailResult> getDetailContentById(TrendsGetDetailInput input);

        Observable<CommentResult> getCommentList(CommentInput input);

        Observable<ReadReceiptResult> getReadReceiptListByRssId(ReadReceiptInput input);

        Observable<SaveReadReceiptResult> saveReadReceipt(SaveReadInput input);

        Observable<TrendsLikeResult> doLike(TrendsLikeInput input);

        Observable<TrendsLikeResult> cancelLike(TrendsLikeInput input);

        Observable<TrendsDeleteResult> deleteTrends(TrendsDeleteInput input);

        Observable<CommentDeleteResult> deleteComment(CommentDeleteInput input);
    }
}
