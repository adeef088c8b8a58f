/*
 * Fetches the welcome-page list as an Rx stream. The wrapped GET request yields a pair of meta
 * status and raw body, and flatMap turns that pair into either one parsed
 * WelcomePageOutputListBean or an error. Nothing is sent until a caller subscribes.
 */
package com.syvero.toon.user.login.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.user.login.bean.WelcomePagInputBean;
import com.syvero.toon.user.login.bean.WelcomePageOutputListBean;
import com.syvero.toon.user.login.contract.WelcomeContract;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Asks the app-config service for the welcome pages; a meta code other than 0 ends the stream
 * with an error carrying the server's message.
 */
public class WelcomeModel implements WelcomeContract.Model {
    private static final String DOMAIN = "api.appconfig.syvero.com";
    private static final String URL_GET_WELCOME_PAGE = "/user/getWelcomePage";

    @Override
    public Observable<WelcomePageOutputListBean> getWelcomePageData(WelcomePagInputBean welcomePagInputBean) {
        // subscribeOn(io) runs the request off the caller's thread; WelcomePresenter adds
        // observeOn(main) so its callbacks run on the UI thread.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, URL_GET_WELCOME_PAGE, welcomePagInputBean)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<WelcomePageOutputListBean>>() {
                    @Override
                    public Observable<WelcomePageOutputListBean> call(Pair<MetaBean, Object> result) {
                        // A missing meta counts as a failure, and the error's message is then
                        // null.
                        if (result.first == null || result.first.getCode() != 0) {
                            return Observable.error(new Throwable(result.first == null ? null : result.first.getMessage()));
                        }
                        // The body is read through its toString and parsed with a new Gson, so the
                        // reply's keys must match the bean's field names; the presenter overwrites
                        // timestamp afterwards.
                        WelcomePageOutputListBean pages = new Gson().fromJson(result.second.toString(),
                                WelcomePageOutputListBean.class);
                        return Observable.just(pages);
                    }
                });
    }
}
