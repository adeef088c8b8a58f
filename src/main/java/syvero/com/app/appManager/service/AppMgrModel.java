/*
 * Wraps the service's request Observables and turns each response pair into either its payload or
 * an error. Every public method forwards its input to the matching TNPPluginMgrService call and
 * flatMaps the result through toObservable, so all four share the same success and failure rules.
 */
package syvero.com.app.appManager.service;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.ToastUtil;

import rx.Observable;
import rx.functions.Func1;

import syvero.com.app.appManager.bean.TNPAddInfoByIdOutput;
import syvero.com.app.appManager.bean.TNPInfoByAppIdInput;
import syvero.com.app.appManager.bean.TNPOauthAuthorizeInput;
import syvero.com.app.appManager.bean.TNPOpenAppInfoByIdOutput;
import syvero.com.app.appManager.bean.TNPOrgOauthAuthorizeInput;

public class AppMgrModel {

    public Observable<Object> OAuthRegisteredApp(TNPOauthAuthorizeInput inputForm) {
        return TNPPluginMgrService.oauthAuthorize(inputForm)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> metaBeanOutputPair) {
                        return toObservable(metaBeanOutputPair);
                    }
                });
    }

    public Observable<Object> OrgOAuthRegisteredApp(TNPOrgOauthAuthorizeInput inputForm) {
        return TNPPluginMgrService.orgOauthAuthorize(inputForm)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> metaBeanOutputPair) {
                        return toObservable(metaBeanOutputPair);
                    }
                });
    }

    public Observable<TNPAddInfoByIdOutput> getAddAppInfo(TNPInfoByAppIdInput inputForm) {
        return TNPPluginMgrService.getAddAppInfo(inputForm)
                .flatMap(new Func1<Pair<MetaBean, TNPAddInfoByIdOutput>, Observable<TNPAddInfoByIdOutput>>() {
                    @Override
                    public Observable<TNPAddInfoByIdOutput> call(Pair<MetaBean, TNPAddInfoByIdOutput> metaBeanOutputPair) {
                        return toObservable(metaBeanOutputPair);
                    }
                });
    }

    public Observable<TNPOpenAppInfoByIdOutput> getOpenAppInfo(TNPInfoByAppIdInput inputForm) {
        return TNPPluginMgrService.getOpenAppInfo(inputForm)
                .flatMap(new Func1<Pair<MetaBean, TNPOpenAppInfoByIdOutput>, Observable<TNPOpenAppInfoByIdOutput>>() {
                    @Override
                    public Observable<TNPOpenAppInfoByIdOutput> call(Pair<MetaBean, TNPOpenAppInfoByIdOutput> metaBeanOutputPair) {
                        return toObservable(metaBeanOutputPair);
                    }
                });
    }

    /**
     * A null pair becomes RxError.create(-1, -1). A meta code of 0 emits the second element, even
     * if that element is null. Any other code first shows the meta message in an error toast, then
     * errors with RxError.create(1, code, message). The toast therefore appears before any
     * subscriber sees the error.
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        Observable observable;
        if (pair == null) {
            observable = Observable.error(RxError.create(-1, -1));
        } else {
            if (pair.first.getCode() == 0) {
                observable = Observable.just(pair.second);
            } else {
                ToastUtil.showErrorToast(pair.first.getMessage());
                observable = Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
            }
        }
        return observable;
    }

}
