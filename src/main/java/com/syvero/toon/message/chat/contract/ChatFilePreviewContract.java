/*
 * Declares the presenter and view for previewing a chat file. The presenter decides whether a
 * WebView can show the file, prepares HTML for it, starts, cancels or retries transfers and
 * registers listeners for a message. The view receives either the HTML or a failure, plus transfer
 * start, progress, cancel, failure and finish events.
 */
package com.syvero.toon.message.chat.contract;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.Header;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;

public interface ChatFilePreviewContract {

    interface Presenter extends IBasePresenter<ChatFilePreviewContract.View> {
        boolean canPreviewByWebview(MessageFileBean messageFileBean);

        void preparedHtml(MessageFileBean messageFileBean);

        void startFilePreview(MessageFileBean messageFileBean);

        void startDownLoad(ChatMessageBean messageBean);

        void registerListener(ChatMessageBean messageBean);

        void handleTitle(Header header, WebView webView, MotionEvent event);

        void cancelTask(ChatMessageBean messageBean);

        void doReSendFile(ChatMessageBean messageBean);

        void showSettingPop(android.view.View v, ChatMessageBean messageBean, String belongFeedId, int targetType);
    }

    interface View extends IBaseView<Presenter> {
        boolean isFileAvailable(MessageFileBean messageFileBean);

        void htmlPrepared(String html);

        void htmlFailed();

        /**
         * Each transfer callback carries a state int and an isDownload flag, so one view serves
         * both directions; onProcess also reports total and done sizes as longs.
         */
        void onProcess(int state, long totalSize, long doneSize, boolean isDownload);

        void onCancel(int state, boolean isDownload);

        void onFail(int state, boolean isDownload);

        void onFinish(int state, String filePath, boolean isDownload);

        void onStart(int state, boolean isDownload);
    }
}
