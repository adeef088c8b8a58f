/*
 * Serves several settings contracts from one class. Each method builds a request, hands it to
 * TNPUserService and passes the reply through unwrap, so presenters see only payloads or RxErrors.
 * Requests keyed by the user read the stored user id when the method runs, either into a typed
 * input or into a map from userInput. Nothing subscribes here; presenters choose the threads and
 * keep the subscriptions.
 */
package com.syvero.user.setting.model;

import android.support.v4.util.Pair;

import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.common.TNPUserService;
import com.syvero.user.common.tnp.TNPAPICommonSettingResult;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoOutput;
import com.syvero.user.common.tnp.TNPUserDeleteCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserUpdateCommonSettingInput;
import com.syvero.user.common.tnp.TNPUserUpdateMobileInput;
import com.syvero.user.common.tnp.TnpUserGetFunDescInput;
import com.syvero.user.setting.bean.SysFaqAppPojo;
import com.syvero.user.setting.contract.AddOrEditCommonInformationContract;
import com.syvero.user.setting.contract.ChangePhoneNumContract;
import com.syvero.user.setting.contract.CommonInformationContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * One model for the settings screens: common information, the bound phone and the notification
 * setting kept on the server. Same envelope rules as LoginModel: code 0 emits the payload, any
 * other code an RxError.
 */
public class SettingModel implements
        CommonInformationContract.Model,
        AddOrEditCommonInformationContract.Model,
        ChangePhoneNumContract.Model {

    /**
     * flatMap turns each envelope into one payload or one error, so a failed meta ends the stream
     * instead of reaching onNext. A missing meta becomes RxError(-1, -1) with no message. A
     * non-zero code keeps the server's code and message; for example, code 5 gives RxError(1, 5,
     * message).
     */
    private <T> Observable<T> unwrap(Observable<Pair<MetaBean, T>> request) {
        return request.flatMap(new Func1<Pair<MetaBean, T>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, T> pair) {
                if (pair.first == null) {
                    return Observable.error(RxError.create(-1, -1));
                }
                // On code 0 the payload is emitted as it is, even when it is null, since RxJava 1
                // allows null items.
                if (pair.first.getCode() == 0) {
                    return Observable.just(pair.second);
                }
                return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
            }
        });
    }

    /**
     * 获取通知是否显示消息详情的设置
     */
    public Observable<TNPAPICommonSettingResult> getNotificationSwitchStatus() {
        TNPUserUpdateCommonSettingInput input = new TNPUserUpdateCommonSettingInput();
        // The id is read when this method runs, not when the returned Observable is subscribed.
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        return unwrap(TNPUserService.getCommonSetting(input));
    }

    /**
     * 修改通知是否显示消息详情
     */
    public Observable<Object> updateNotificationSwitchStatus(boolean isShowDetail) {
        TNPUserUpdateCommonSettingInput input = new TNPUserUpdateCommonSettingInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        // The server takes the switch as a string: true sends "1" and false sends "0".
        input.setMsgShowSign(isShowDetail ? "1" : "0");
        return unwrap(TNPUserService.updateCommonSetting(input));
    }

    @Override
    public Observable<TNPUserGetListCommonInfoOutput> getListCommonInfo(TNPUserGetListCommonInfoInput input) {
        return unwrap(TNPUserService.getListCommonInfo(input));
    }

    @Override
    public Observable<Object> deleteCommonInfo(TNPUserDeleteCommonInfoInput input) {
        return unwrap(TNPUserService.deleteCommonInfo(input));
    }

    @Override
    public Observable<TNPUserCreateCommonInfoOutput> addCommonInformation(TNPUserCreateCommonInfoInput input) {
        return unwrap(TNPUserService.addCommonInfo(input));
    }

    @Override
    public Observable<Object> editCommonInformation(TNPUserCommonInfo input) {
        return unwrap(TNPUserService.editCommonInfo(input));
    }

    @Override
    public Observable<Object> updateMobile(TNPUserUpdateMobileInput input) {
        return unwrap(TNPUserService.updateMobile(input));
    }

    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getVCode(TNPUserSendVCodeBeforeLoginInput input) {
        return unwrap(TNPUserService.sendVCodeBeforeLogin(input));
    }

    public Observable<List<TNPUserCommonPosition>> getListCommonPosition() {
        return unwrap(TNPUserService.getListCommonPosition(userInput()));
    }

    /**
     * Adds the position, or changes it when it has an id.
     */
    public Observable<Object> saveCommonPosition(TNPUserCommonPosition position) {
        // The position object itself is the request body, so its id field decides between adding
        // and changing.
        return unwrap(TNPUserService.saveCommonPosition(position));
    }

    public Observable<Object> deleteCommonPosition(String commonLocationId) {
        Map<String, String> input = userInput();
        // Goes into a fresh map from userInput, so the request carries both userId and
        // commonLocationId.
        input.put("commonLocationId", commonLocationId);
        return unwrap(TNPUserService.deleteCommonPosition(input));
    }

    public Observable<List<SysFaqAppPojo>> getListFaq() {
        return unwrap(TNPUserService.getListFaq(userInput()));
    }

    /**
     * @param status 1 unresolved, 2 resolved
     */
    public Observable<Object> updateFaqStatus(String faqId, int status) {
        Map<String, String> input = userInput();
        input.put("faqId", faqId);
        // Sent as text, so status 2 becomes "2".
        input.put("status", String.valueOf(status));
        return unwrap(TNPUserService.updateFaqStatus(input));
    }

    public Observable<List<TnpUserGetFunDescInput>> getListFunDesc() {
        return unwrap(TNPUserService.getListFunDesc(userInput()));
    }

    public Observable<Object> addFeedback(Map<String, Object> feedback) {
        // Writes into the caller's own map, replacing any userId it already held.
        feedback.put("userId", SharedPreferencesUtil.getInstance().getUserId());
        return unwrap(TNPUserService.addFeedback(feedback));
    }

    /**
     * A new HashMap on every call, so callers can add keys without touching other requests.
     */
    private static Map<String, String> userInput() {
        Map<String, String> input = new HashMap<>();
        input.put("userId", SharedPreferencesUtil.getInstance().getUserId());
        return input;
    }
}
