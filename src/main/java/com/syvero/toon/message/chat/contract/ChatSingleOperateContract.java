package com.syvero.toon.message.chat.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 单聊信息（单组件）
 */
public interface ChatSingleOperateContract {

    /**
     * Screen contract for the one-to-one chat settings page.
     */
    interface View extends IBaseView<Presenter> {

        /**
         * Fills the header with the other party's card.
         */
        void setChatOperateHeadInfo(TNPFeed feedInfo);

        void setChatTopStatus(boolean isTop);

        void setChatCheckStatus(boolean isCheck);

        /**
         * Pair with cancelOperateLoadingDialog on every finish path.
         */
        void showOperateLoadingDialog(String message);

        void cancelOperateLoadingDialog();

        /**
         * type picks the toast style.
         */
        void showToast(int type, String message);
    }


    /**
     * Presenter for the one-to-one settings page; ownerFeedId is the other party and currentChatId
     * the user's card.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * Loads the other party's card info for the header.
         */
        void getTNPFeedInfo(String ownerFeedId,String currentChatId);

        /**
         * 设置消息免打扰
         * @param ownerFeedId
         * @param currentChatId
         * @param checked
         */
        void setDisturbStatus(String ownerFeedId,String currentChatId,boolean checked);

        /**
         * 查询消息免打扰状态
         * @param currentChatId
         * @param ownerFeedId
         */
        void checkoutDisturbStatus(String currentChatId,String ownerFeedId);

        /**
         * 设置单聊消息置顶
         * @param ownerFeedId
         * @param currentChatId
         * @param isChatTop
         */
        void setTopChat(String ownerFeedId,String currentChatId,boolean isChatTop);

        /**
         * 查询聊天置顶信息
         * @param ownerFeedId
         * @param currentChatId
         */
        void checkoutChatTopStatus(String ownerFeedId,String currentChatId);


        /**
         * 跳转到背景管理
         * @param currentInfo
         * @param ownerFeedId
         */
        void onSetChatBackground(String currentInfo,String ownerFeedId);

        /**
         * 查询聊天记录
         * @param ownerId
         * @param currentFeedId
         */
        void openChatDBDataActivity(String ownerId,String currentFeedId);

        /**
         * 设置结果返回
         */
        void setResultDataBack();

        /**
         * 清空聊天记录
         */
        void onClearSingleChatMessages(String ownerFeedId,String currentFeedId);

        /**
         * 跳转到群界面
         * @param feedId
         * @param currentChatId
         */
        void onGoGroupFrame(String feedId,String currentChatId);

        /**
         * 跳转到聊天文件界面
         * @param chatId
         * @param feedId
         */
        void openChatFiles(String chatId, String feedId);

        /**
         * 发起群聊
         * @param feedId
         * @param currentFeedId
         */
        void onBeginGroupChat(String feedId,String currentFeedId);

        /**
         * 举报
         * @param chatId
         * @param chatType
         * @param feedId
         */
        void reportClickListener(String chatId, String chatType, String feedId);
    }

    /**
     * Left empty; the single chat settings page has no own data layer.
     */
    interface Model {

    }

}
