/*
 * Declares the shared link detail screen in model-view-presenter form. The View only receives
 * finished values (summary, sharer card, counts, comment and like lists, empty and error states),
 * the Presenter receives taps and forwarded lifecycle calls, and the Model offers three rx
 * Observable calls: fetch the share, delete a comment, delete the share. The View's showDelDialog
 * and the Presenter's separate clickDelBtn and clickDelDialogSureBtn let a share deletion wait for
 * confirmation.
 */
package com.syvero.trends.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.CommentItemBean;
import com.syvero.trends.bean.DeleteShareContentInput;
import com.syvero.trends.bean.DeleteShareContentOutput;
import com.syvero.trends.bean.FavourResultBean;
import com.syvero.trends.bean.TrendsShareContentInput;
import com.syvero.trends.bean.TrendsShareContentOutput;

import java.util.List;

import rx.Observable;

/**
 * Contract of a shared link's detail: the sharer and the link, the comments and likes, commenting,
 * liking, sharing and deleting one's own share.
 */
public interface LinkBodyContract {

    /**
     * Bound to Presenter through IBaseExtraView, so the view and the presenter each refer to the
     * other's contract type.
     */
    interface View extends IBaseExtraView<Presenter> {

        void scrollToHeader();

        /**
         * @param comment  what the sharer wrote
         * @param iconUrl  the link's icon
         * @param title    the link's title
         */
        void setSummaryData(String comment, String iconUrl, String title, String createTime);

        void setFeedInfo(TNPFeed feed);

        void setFavourCount(int count);

        void setCommentCount(int count);

        /**
         * Kept apart from setFavourCount, so the liked state and the count can be refreshed on
         * their own.
         */
        void isFavourHave(boolean isFavour);

        void isShowRightBtn(boolean show);

        void refreshCommentData(List<CommentItemBean> comments, String feedId);

        void refreshFavourData(List<FavourResultBean> favours);

        /**
         * Takes no id, so whichever comment row it removes must be tracked by the view.
         */
        void deleteItemComment();

        void commentListScroll(int dy, int duration);

        /**
         * @param state -1 no network, 0 deleted, 2 against the rules
         */
        void showNoDataView(int drawableId, String text, int width, int height, int state);

        void showDelDialog();
    }

    interface Presenter extends IBasePresenter<View> {

        void initDataFromFront(Intent intent);

        void openH5Link();

        void openFrame();

        /**
         * The no-argument form carries no feed id, so it can only open a card the presenter
         * already holds; this form opens the given friend card.
         */
        void openFrame(String friendFeedId);

        /**
         * Fully qualified as android.view.View, because the simple name View means the nested
         * interface here.
         */
        void clickShare(android.view.View clickView);

        void pressLongCommentItem(CommentItemBean item);

        /**
         * The Model side of this action takes a CommentDeleteInput instead of loose ids.
         */
        void deleteComment(String commentId, String feedId);

        void replyComment(CommentItemBean comment);

        void openLikeListActivity(Activity activity);

        void showCommentInputView(android.view.View itemView, CommentItemBean commentItemBean);

        /**
         * The presenter is not an Activity, so the screen must forward onResume and
         * onActivityResult to it itself.
         */
        void onResume();

        void clickBack();

        void clickRightBtn();

        void clickImage(int postion);

        void clickLocation();

        void clickDelBtn();

        void clickDelDialogSureBtn();

        void clickCommentBtn();

        void clickZanBtn(android.view.View v);

        /**
         * @param showType 0 comments, 1 likes
         */
        void loadDataMore(int showType);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Model {

        Observable<TrendsShareContentOutput> getShareContentById(TrendsShareContentInput input);

        Observable<CommentDeleteResult> deleteComment(CommentDeleteInput input);

        Observable<DeleteShareContentOutput> deleteShareContent(DeleteShareContentInput input);
    }
}
