/*
 * The view and presenter pair for the forum page. Both the full list and the search results are
 * ChatRecommendForumBean lists. The presenter is initialised with chatType, talker and myFeedId,
 * then handles search text, loading and item taps, and drives the view's empty and choice states.
 */
package com.syvero.toon.business.recommend.chatrecommend.contract;

import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendForumAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * 论坛界面
 */
public interface ChatRecommendForumContract {
    public interface View extends IBaseExtraView<Presenter> {
        /**
         * The full list and the search results share one element type, so a bean can move between
         * the two views unchanged.
         */
        void showAllData(List<ChatRecommendForumBean> bean);

        void showSearchDataView(List<ChatRecommendForumBean> bean, String flag);

        void showEmptyView(boolean isShow);

        void showChoiceView(boolean isShow);

        void resetView();
    }

    public interface Presenter extends IBasePresenter {

        void setAddTextChangedListener(String tag, String flag);

        void loadData(String res);

        void finishPage(String flag);

        void init(int chatType, String talker, String myFeedId);

        /**
         * Gets the forum adapter and the tapped position, so the handler reads the bean back from
         * the adapter.
         */
        void setOnItemClick(ChatRecommendForumAdapter adapter, int position);

    }
}
