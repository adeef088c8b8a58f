/*
 * The view and presenter pair for the group chat page. The full list uses
 * ChatRecommendFeedGroupChat, while search results use ChatRecommendGroupChatSearchBean. The
 * presenter is initialised with chatType, talker and myFeedId, then handles search text, loading
 * and taps, and may show a loading dialog.
 */
package com.syvero.toon.business.recommend.chatrecommend.contract;

import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendFeedGroupChat;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;
import java.util.Map;

/**
 * 群聊界面
 */
public interface ChatRecommendGroupChatContract {
    public interface View extends IBaseExtraView<Presenter> {
        /**
         * Holds a different element type from showSearchResultData, so the full list and the
         * search results cannot share one list.
         */
        void showAllData(List<ChatRecommendFeedGroupChat> data);

        void showSearchResultData(List<ChatRecommendGroupChatSearchBean> bean, String flag);

        void resetView();

        void showEmptyView(boolean isShow);

        void showMyLoadingDialog(boolean isShow, String messages, Map<String, Object> map);

        void showChoiceView(boolean isShow);
    }

    public interface Presenter extends IBasePresenter {

        void setAddTextChangedListener(String tag, String flag);

        void loadData(String res);

        void finishPage(String flag);

        void init(int chatType, String talker, String myFeedId);

        /**
         * Receives ChatRecommendCardListBaseInfoAdapter, the same adapter type the card page uses
         * for search-result taps.
         */
        void setOnItemClick(ChatRecommendCardListBaseInfoAdapter adapter, int position);
    }
}
