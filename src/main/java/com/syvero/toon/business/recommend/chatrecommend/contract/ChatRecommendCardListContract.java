/*
 * The view and presenter pair for the page holding all chats, recent chats and my cards. Plain
 * string lists go through showAllData, recent conversations through showAllChatData, and search
 * results arrive as ChatRecommendSendCardBean lists. The presenter is initialised with chatType,
 * talker and myFeedId, then routes search-result taps and recent-conversation taps to separate
 * handlers.
 */
package com.syvero.toon.business.recommend.chatrecommend.contract;

import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSendCardBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;
import java.util.Map;

/**
 * 全部，最近聊天，我的名片 界面
 */
public interface ChatRecommendCardListContract {
    public interface View extends IBaseExtraView<Presenter> {
        /**
         * Takes plain strings, while recent chats use showAllChatData with RecentConversation
         * entities. Each list kind needs its own method.
         */
        void showAllData(List<String> bean);

        //搜索
        void showSearchDataView(List<ChatRecommendSendCardBean> beans, String txt, String flag);

        void showAllChatData(List<RecentConversation> data);

        void showEmptyView(boolean isShow);

        void resetView();

        void showChoiceView(boolean isVisibility);

        void showMyLoadingDialog(boolean isShow, String messages, Map<String, Object> map);
    }


    public interface Presenter extends IBasePresenter {
        void setAddTextChangedListener(String tag, String flag);


        /**
         * 加载全部最近聊天，我的名片的数据
         * @param res
         */
        void loadData(String res);

        /**
         * 搜索结果，点击事件
         * @param item
         */
        void onSearchResultItemClickListener(ChatRecommendSearchBean item);

        /**
         * 最近聊天列表，点击事件
         * @param item
         */
        void onRecentConversationItemClickListener(RecentConversation item);

        /**
         * Takes no flag, unlike finishPage on the other page contracts.
         */
        void finishPage();

        /**
         * 接收页面数据
         * @param chatType 聊天类型
         * @param talker   当前聊天界面的talker
         * @param myFeedId     我的当前feedid
         */
        void init(int chatType, String talker, String myFeedId);

    }
}
