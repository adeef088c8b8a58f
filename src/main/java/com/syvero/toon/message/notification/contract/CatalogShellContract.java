/*
 * Splits one notice session into Model, Presenter and View. The Presenter also extends
 * NotifyItemMenuListener, so list rows call onDelete and handRelationAction straight on it, and it
 * answers through the View with lists, bottom menu entries, toasts and a loading dialog. The Model
 * holds the storage and network calls the Presenter works with.
 */
package com.syvero.toon.message.notification.contract;

import android.app.Activity;

import com.syvero.network.common.HttpResponseListener;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.bean.ChatSyncBean;
import com.solvotec.im.process.notice.NoticeMessageBean;

import java.util.List;

/**
 * One business notice session (CatalogShellActivity): its notices, read state, the bottom menu of
 * handle states and the relation requests it carries.
 */
public interface CatalogShellContract {

    interface Model {
        long addOrUpdateNoticeChatMsg(NoticeMessageBean bean);

        long isExistBizNo(String bizNo);

        long isNoticeDelete(String bizNo);

        List<ChatSyncBean> getArrangeBean(List<Long> noticeIdList);

        void deleteNoticeMessageById(String msgId);

        long deleteChatMessageByNoticeId(long noticeId);

        void updateMsgRead(String currentSessionId, String llServiceId);

        void updateMsgReadBySessionId(String sessionId, String llServiceId);

        void updateMsgReadByNoticeId(long noticeId);

        List<NoticeMessageBean> getNoticeListBySessionId(String sessionId, String llServiceId, long oldSeqId,
                                                         String msgHandleStatus);

        void updateDigestForRecentNotice(String sessionId, String digest);

        List<Integer> getExpireNoticeMsgs(String sessionId);

        List<NoticeMessageBean> getUnprocessedNoticeMsgs(String sessionId);

        void clearExpireMsg(List<Integer> ids);

        void clearTotalMsg(String sessionId);

        long getNoticeIdById(String msgId);

        long getNoticeIdByAnitHandle(long id);

        /**
         * Reports its result through the HttpResponseListener rather than a return value.
         */
        void obtainComputerMessage(String key, String url, HttpResponseListener<String> listener);

        void openNoticeMsgDetail(Activity context, String sessionId, String llServiceId, String title);

        void updateMsgReadByReadStatus(String sessionId, String llServiceId, int msgHandleStatus);

        boolean isNewFriendNoticeMsg(NoticeMessageBean noticeMessage);

        List<String> getMsgHandleStatusList(String sessionId);

        List<NoticeMessageBean> getNoticeMsgListByHandleStatus(String sessionId, String msgHandleStatus);

        long getMaxSeqId(String sessionId);

        void syncSessionStatus(String packageName, String sessionId);
    }

    /**
     * CatalogShellActivity calls this before loadData and updateUnreadCount.
     */
    interface Presenter extends IBasePresenter<View>, NotifyItemMenuListener {
        void setSessionIdAndFeedId(String sessionId, String feedId);

        void loadData();

        void updateUnreadCount();

        void setReceiveMsg(NoticeMessageBean bean);

        /**
         * The Presenter itself already is such a listener, through its super interface.
         */
        NotifyItemMenuListener getMenuListener();

        void getBottomMenuData();

        void clearTotalMsgs();

        void getNoticeMsgListByHandleStatus(String handleStatus);

        long getOtherUnReadCount();

        void syncSessionStatus();
    }

    interface View extends IBaseView<Presenter> {
        /**
         * CatalogShellActivity scrolls to the last row only when isFirstPage is true.
         */
        void updateUI(List<NoticeMessageBean> dataList, boolean isFirstPage);

        void showToastWithErrorCode(int errorCode);

        void showToastWithErrorMsg(String errorMsg);

        void openComputerActivity(String url);

        /**
         * Each string is one menu entry and comes back as the tag of the click.
         */
        void showBottomMenuPop(List<String> msgHandleStatus);

        void showLoadingDialog(boolean cancelable);

        void dismissLoadingDialog();
    }
}
