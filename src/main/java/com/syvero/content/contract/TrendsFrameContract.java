/*
 * Ties the profile-page trends list together as a view, a presenter and a model. The presenter is
 * given the two card ids, the pull-to-refresh widget, the list view and the adapter. It fetches
 * pages and counts from the model, which answers with Observables, and reports back through the
 * view's list, empty-state, indicator and operation-result methods. The isPullDonw flag tells a
 * fresh first page apart from an appended further page in both updateList and complete.
 */
package com.syvero.content.contract;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syvero.content.adapter.FrameTrendsAdapter;
import com.syvero.content.bean.LikeCommentNumInput;
import com.syvero.content.bean.PersonTrendsInput;
import com.syvero.content.bean.PraiseBean;
import com.syvero.content.bean.TrendsContentListBean;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * Contract of the trends list on a card's profile page (frame): the view is the frame fragment of
 * business (card, staff or company), the presenter TrendsFramePresenter.
 */
public interface TrendsFrameContract {

    interface View extends IBaseView<Presenter> {

        Activity getCurrentActivity();

        void showLoadDialog();

        void dismissLoadDialog();

        /**
         * @param isPullDonw true for a first load or a pull-down refresh, false for a further page
         */
        void updateList(List<TrendsHomePageListItem> dataList, boolean isPullDonw);

        void showEmptyView();

        void hideEmptyView();

        /**
         * Ends the refresh or load indicator.
         */
        void complete(boolean isPullDonw);

        /**
         * A pull-up brought no more trends.
         */
        void noMoreData();

        /**
         * Hands back the result of an action of type actionType on feedId, together with the list
         * to display afterwards.
         */
        void getOperationResult(boolean isFlag, int actionType, String feedId, List<TrendsHomePageListItem> dataList);

        /**
         * Passes a row's top offset and height along with the row view, for the comment view to
         * line up with.
         */
        void getCommentViewTop(int viewTop, int itemHeight, android.view.View view);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * @param mVisitFeedId   the card that looks (mine)
         * @param mVisitedFeedId the card whose page it is
         */
        void setFeedId(String mVisitFeedId, String mVisitedFeedId);

        void setPullToRefreshBase(PullToRefreshBase pullToRefreshBase);

        void setListView(ListView listView);

        void setAdapter(FrameTrendsAdapter adapter);

        OnTrendsItemClickListener getListener();

        void initCommentView(Activity context, TNPFeed feed);

        void initData();

        /**
         * getPullDonwList starts again from the newest trend and getPullUpList asks for the page
         * after the last one shown, matching the isPullDonw flag later passed to updateList and
         * complete.
         */
        void getPullDonwList();

        void getPullUpList();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Both answers come back as Observables, so the presenter subscribes to them and maps the
     * results onto the view methods.
     */
    interface Model {

        /**
         * A page of the visited card's trends, newest first, older than the input's endId
         * ("0": from the newest).
         */
        Observable<TrendsContentListBean> getTrendsList(PersonTrendsInput input);

        /**
         * Counts (and with commentFlag 1 the comments and likes) of the trends, as the input's card
         * sees them.
         */
        Observable<List<PraiseBean>> getLikeCommentNumList(LikeCommentNumInput input);
    }
}
