/*
 * Defines the presenter, view and model roles of a paged list of likes, where entries can start a
 * business card exchange. The presenter loads and refreshes pages through getNewFavourList and
 * reports each exchange through exchangeBtnStateChange. LikeListModel is the model shown.
 */
package com.syvero.forum.content.contract;

import com.syvero.forum.bean.FavourInput;
import com.syvero.forum.bean.FavourResult;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.content.listener.OnRecommendUpdateListener;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;

public interface LikeListContract {

    interface Presenter extends IBasePresenter<View> {

        void loadLikeListData();

        void refreshLikeListData();

        void clickExchangeBtn(int mode, String businessCardId);

        void changeFriend(TNPFeed toFeed, OnRecommendUpdateListener onRecommendUpdateLis);
    }

    interface View extends IBaseExtraView<Presenter> {

        void complete(boolean isAllLoaded);

        void refreshLikeListView(List<FavourResultBean> data);

        void exchangeBtnStateChange(int mode, String businessCardId, Integer status);
    }

    interface Model {

        Observable<FavourResult> getNewFavourList(FavourInput input);

        /**
         * LikeListModel's version emits a single Integer mode value and then completes.
         */
        Observable<Integer> exchangeBusinessCard(String businessCardId);
    }
}
