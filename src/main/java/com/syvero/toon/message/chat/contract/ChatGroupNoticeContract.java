/*
 * Extends the shared chat presenter and view contracts with loading, clearing and setting a
 * group's notice, plus a view popup for editing it.
 */
package com.syvero.toon.message.chat.contract;

public interface ChatGroupNoticeContract {

    interface Presenter extends ChatBaseContract.Presenter{

        void getGroupNoticeMessages(String groupId);

        void onClearGroupNoticeMessage(String groupId);

        void setGroupNoticeTitle(String noticeContent, String groupId);

    }

    interface View extends ChatBaseContract.View{

        void showGroupNoticeSetPop();
    }
}
