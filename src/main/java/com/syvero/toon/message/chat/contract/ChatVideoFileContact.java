/*
 * Declares the roles of the video-choosing page. The presenter asks the model for the phone's
 * video files, filtered by the given MIME types, and hands the list to the view. After a choice it
 * asks the view to redraw just that row by its position.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Context;

import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

import rx.Observable;

/**
 * Contract of the page choosing videos of the phone to send.
 */
public interface ChatVideoFileContact {

    interface View extends IBaseView<Presenter> {

        Context getContext();

        void showVideoFiles(List<MessageFileBean> fileInfos);

        void refreshItem(MessageFileBean fileInfo, int position);
    }

    interface Presenter extends IBasePresenter<View> {

        void getVideoFiles();

        void chooseVideo(MessageFileBean fileInfo, int position);
    }

    interface Model {

        /**
         * Takes any number of MIME types as varargs and returns the whole matching set as one list
         * through the Observable.
         */
        Observable<List<MessageFileBean>> getVideoFiles(Context context, String... mimeTypes);
    }
}
