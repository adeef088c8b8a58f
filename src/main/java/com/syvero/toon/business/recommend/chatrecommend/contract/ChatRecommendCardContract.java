/*
 * The view and presenter pair for the card page. The presenter is initialised with chatType,
 * talker and myFeedId. It loads TNPFeed lists for the view and handles both list taps and
 * search-result taps. The view shows lists, search results, a choice view, an empty view and a
 * loading dialog.
 */
package com.syvero.toon.business.recommend.chatrecommend.contract;

import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendChatLetterAdapter;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;
import java.util.Map;

/**
 * 名片界面
 */
public interface ChatRecommendCardContract {
    public interface View extends IBaseExtraView<Presenter> {
        //全部，最近聊天，我的名片
        void showAllData(List<TNPFeed> data);

        //搜索
        void showSearchDataView(List<TNPFeed> bean, String flag);

        void resetView();

        /**
         * The map is handed over alongside the message. Its keys are not defined by this contract.
         */
        void showMyLoadingDialog(boolean isShow, String messages, Map<String, Object> map);

        void showChoiceView(boolean isShow);

        void showEmptyView(boolean isShow);
    }

    public interface Presenter extends IBasePresenter {
        void setAddTextChangedListener(String tag, String flag);

        void loadData(String res);

        void finishPage(String flag);

        void init(int chatType, String talker, String myFeedId);

        /**
         * Taps on the main list arrive with the letter-grouped adapter. Search-result taps use
         * onItemClickSearchResult with a different adapter type, so the two paths cannot share one
         * handler.
         */
        void setOnItemClick(ChatRecommendChatLetterAdapter adapter, int position);

        void onItemClickSearchResult(ChatRecommendCardListBaseInfoAdapter adapter, int position);
    }
}
