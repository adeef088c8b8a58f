/*
 * Declares the view and presenter roles for playing a chat video and tracking its upload. The
 * Presenter registers an upload listener for a chat type and can resend a failed video. The View
 * gets play and pause calls and upload start, progress, finish, fail and cancel callbacks, each
 * with the chat type.
 */
package com.syvero.toon.message.chat.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;

public interface ChatVideoPlayContract {

    interface View extends IBaseView<Presenter>{

        void playVideo();

        void onFinishUpload(int chatType,String feedId);

        /**
         * current and total are longs, so the view can work out the fraction uploaded.
         */
        void onProgressUpload(int chatType, long current,long total);

        void onFailUpload(int chatType);

        void onCancelUpload(int chatType);

        void onStartUpload(int chatType);

        void pauseVideo();
    }

    interface Presenter extends IBasePresenter<View>{

        void doReSendFileVideo(ChatMessageBean item);

        void registerUploadListener(int chatType);

        /**
         * Takes the anchor View, the file bean and chat identity for the more-options action.
         */
        void onMorePress(android.view.View anchor, MessageFileBean mMessageFileBean, String chatId, String feedId, int chatType);
    }

}
