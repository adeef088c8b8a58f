/*
 * Declares the view and presenter sides of the feedback screen. The presenter loads question types
 * and picked images and hands them to the view. On commit it sends the text, the type and the log
 * choice.
 */
package com.syvero.user.setting.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.ReportImageSource;
import com.syvero.user.setting.bean.FeedBackQuestionBean;

import java.util.List;

/**
 * MVP contract of the feedback form: a type, a text, up to four pictures and optionally the
 * message log.
 */
public interface PersonalFeedBackContract {

    interface View extends IBaseView<Presenter> {

        void showQuestionType(List<FeedBackQuestionBean> data);

        void showImageData(List<ReportImageSource> data);
    }

    interface Presenter extends IBasePresenter {

        void initData();

        void getLogUrl();

        /**
         * withLog selects whether the message log goes with the feedback. type is passed as a
         * string.
         */
        void commitData(String content, String type, boolean withLog);

        /**
         * Forwarded from the host activity so that picture-picking results reach the presenter.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
