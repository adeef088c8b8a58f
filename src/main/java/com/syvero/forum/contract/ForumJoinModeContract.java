/*
 * Contract between the join-mode picker's view and its presenter. The presenter holds the chosen
 * mode as a string code and pushes it to showJoinMode. The two exits differ in whether the choice
 * is first saved on the forum or only returned to the caller.
 */
package com.syvero.forum.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Choosing how cards join a forum: "0" open, "1" on application, "2" private.
 */
public interface ForumJoinModeContract {

    interface View extends IBaseExtraView<Presenter> {

        void showJoinMode(String mode);

        void showToast(String toast);
    }

    interface Presenter extends IBasePresenter {

        /**
         * The mode is a string code, not an enum, and the same code is what showJoinMode receives.
         */
        String getJoinMode();

        void setJoinMode(String mode);

        /**
         * No forum yet: goes back with the mode chosen.
         */
        void onBackPressed();

        /**
         * Saves the mode chosen on the forum, then goes back.
         */
        void onNextPressed();
    }
}
