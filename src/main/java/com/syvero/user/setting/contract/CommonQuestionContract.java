/*
 * Declares the view and presenter of one frequently asked question. The presenter reads the
 * question from the Intent that started the screen. The view shows title, content and the resolve
 * icon, and updateResolveStatus records the user's answer.
 */
package com.syvero.user.setting.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * MVP contract of one frequently asked question and whether it solved the user's problem.
 */
public interface CommonQuestionContract {

    /**
     * Extends IBaseView without a presenter type argument.
     */
    interface View extends IBaseView {

        void showData(String title, String content);

        /**
         * @param status 0 not answered, 1 unresolved, 2 resolved
         */
        void showResolvedIcon(int status);
    }

    interface Presenter extends IBasePresenter {

        void loadData(Intent intent);

        void updateResolveStatus(int status);
    }
}
