/*
 * The view and presenter pair for the "more" search results page. The presenter receives a
 * ChatRecommendMoreSearchBean rather than a string to load, and hands the view
 * ChatRecommendSearchBean items with a key. It has no text-change hook, unlike the other page
 * contracts.
 */
package com.syvero.toon.business.recommend.chatrecommend.contract;

import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendMoreSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * 更多 界面
 */
public interface ChatRecommendMoreSearchResultContract {
    public interface View extends IBaseExtraView<Presenter> {

        /**
         * The key accompanies the results so the view can tie them to what was searched.
         */
        void showAllData(List<ChatRecommendSearchBean> bean, String key);

    }

    public interface Presenter extends IBasePresenter {


        void loadData(ChatRecommendMoreSearchBean res);


        void finishPage(String flag);

        void init(int chatType, String talker, String myFeedId);

        /**
         * Uses the shared base-info adapter, so item taps resolve the same way as card search
         * results.
         */
        void setOnItemClick(ChatRecommendCardListBaseInfoAdapter adapter, int position);

    }
}
