/*
 * Declares the forum level page. The Model offers daily sign-in, sign-in status and level data as
 * rx Observables built from TNP input forms. The Presenter takes the router data and extras as
 * plain strings through initData and has separate loaders and click handlers. The View shows name,
 * avatar, level, integral figures, progress and records.
 */
package com.syvero.forum.contract;

import com.syvero.forum.bean.TNPForumLevelItemOutput;
import com.syvero.forum.bean.TNPGetForumLevelDataInputFrom;
import com.syvero.forum.bean.TNPGetForumLevelDataOutputFrom;
import com.syvero.forum.bean.TNPGetForumLevelSignInputFrom;
import com.syvero.forum.bean.TNPSignInStatusOutput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface ForumLevelContract {

    interface View extends IBaseExtraView<Presenter> {

        void showForumName(String data);

        void showAvatarUrl(String data);

        void showLevel(String data);

        /**
         * Receives the total and current integral as two ints, not a precomputed difference.
         */
        void showDiffIntegral(int totalIntegral, int currentIntegral);

        void showRecord(List<TNPForumLevelItemOutput> data);

        void signSuccess();

        /**
         * Takes doubles, unlike the ints in showDiffIntegral, so integer totals are widened to
         * double at the call.
         */
        void showIntegralProgress(double currentValue,double maxValue);

        /**
         * Kept separate from signSuccess, so the sign-in state can be updated without a toast, or
         * a toast shown on its own.
         */
        void showSignSuccessToast();
    }

    interface Model{
        /**
         * 签到
         *
         * @param param
         * @return
         */
        Observable<Object>  signInEveryDay(TNPGetForumLevelSignInputFrom param);
        /**
         * 查看签到情况
         *
         * @param param
         * @return
         */
        Observable<TNPSignInStatusOutput> getSignInStatus(TNPGetForumLevelSignInputFrom param);

        /**
         * 查看圈级别的数据
         *
         * @param param
         * @return
         */
        Observable<TNPGetForumLevelDataOutputFrom> getForumLevelData(TNPGetForumLevelDataInputFrom param);
    }

    interface Presenter extends IBasePresenter {

        void initData(String routerData, String extras);

        void getForumLevelData();

        void getSignInStatus();

        void getForumFeedData();

        void onClickPublish();

        void onClickSignIn();

        void onClickInviteMember();

        void dealOpenWeb();
    }
}
