/*
 * Declares the welcome screen's roles: a View that shows a specific or default page, starts login
 * or opens the guide; a Presenter that loads, chooses, updates and deletes welcome data; a Model
 * returning page data as an RxJava Observable.
 */
package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.user.login.bean.WelcomePagInputBean;
import com.syvero.toon.user.login.bean.WelcomePageOutputListBean;

import rx.Observable;

public interface WelcomeContract {
    interface View extends IBaseView<Presenter> {
        void showSpecificPage(String appId, String feedId, String subId);

        void showDefaultPage();

        void login();

        void enterGuidePage();
    }

    interface Presenter extends IBasePresenter {

        void loadData(boolean mustToLoad);

        void chooseShowWay();

        void updateData();

        void deleteOldData();
    }

    interface Model {

        Observable<WelcomePageOutputListBean> getWelcomePageData(WelcomePagInputBean welcomePagInputBean);

    }
}
