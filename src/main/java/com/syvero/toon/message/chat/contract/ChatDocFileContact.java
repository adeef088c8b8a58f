/*
 * Splits picking phone files into View, Presenter and Model. The Model returns files as an rx
 * Observable, the Presenter passes a list to showDocFiles, and after a choice it redraws a single
 * row with refreshItem. The View exposes a Context because the Model's calls take one.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Context;

import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

import rx.Observable;

/**
 * Contract of the pages choosing document (and other) files of the phone to send.
 */
public interface ChatDocFileContact {

    interface View extends IBaseView<Presenter> {

        Context getContext();

        /**
         * Receives the whole list at once, replacing what was shown.
         */
        void showDocFiles(List<MessageFileBean> fileInfos);

        /**
         * position lets the View redraw one row instead of the whole list.
         */
        void refreshItem(MessageFileBean fileInfo, int position);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Lists the phone's files whose paths end in one of suffixes.
         */
        void getDocFiles(String... suffixes);

        /**
         * Chooses or unchooses a file (status 2 chosen, -2 not).
         */
        void chooseDoc(MessageFileBean fileInfo, int position);
    }

    interface Model {

        /**
         * Varargs, so it takes zero or more strings; each emission of the Observable is a whole
         * list, not single files.
         */
        Observable<List<MessageFileBean>> getDocFiles(Context context, String... docMimeTypes);

        /**
         * @return the path of the newest picture taken within timeOut seconds, or null
         */
        Observable<String> getRecentPic(Context context, int timeOut);
    }
}
