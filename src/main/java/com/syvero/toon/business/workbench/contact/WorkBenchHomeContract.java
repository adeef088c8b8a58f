/*
 * Pairs the workbench tab's view with a presenter. The view is a pager of card pages with a small
 * avatar and a guide page. The presenter loads my cards, tracks the current one by feed id, maps
 * feed ids to pager positions and saves the current card. Unlike the card page contracts, the view
 * is typed to its presenter through IBaseView<Presenter>.
 */
package com.syvero.toon.business.workbench.contact;

import android.support.v4.app.FragmentActivity;

import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Contract of the workbench tab: a pager of my cards (and a "create a card" page) over the
 * "my functions" list.
 */
public interface WorkBenchHomeContract {

    interface View extends IBaseView<Presenter> {

        //按位置初始化名片页
        void setViewPagerInit(int index);

        //刷新当前名片页
        void refreshView(WorkBenchIntentBean intent);

        //显示小头像
        void showSmallImage(String myFeedId, String iconUrl);

        void setSmallImageVis(boolean isShow);

        void setCurrentPage(int index, boolean smoothScroll);

        void showGuidePage();

        void handleCancel();
    }

    interface Presenter extends IBasePresenter {

        //注册刷新工作台的事件
        void registerRefreshReceiver();

        //加载我的名片
        void setChoiceData();

        /**
         * Position in the pager of the card page with this feed id.
         */
        int indexOfCardsView(String feedId);

        List<TNPFeed> getAllCardsView();

        void setCurrentPage(String feedId);

        void onItemClick(Object data, FragmentActivity activity);

        String getCurrentFeedId();

        void changeSmallHead(int index);

        //保存当前名片
        void saveFeedId();
    }
}
