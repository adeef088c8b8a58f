/*
 * Serves as the one model for the login and related screens by implementing each contract's Model
 * interface listed below. Every public method passes its input to the matching TNPUserService
 * call, whose Observable emits a pair of a MetaBean and a payload, and flatMaps that pair through
 * toObservable. That helper is the single place where a server status becomes either the payload
 * or an RxError, so callers see success values in onNext and rejections in onError. The class
 * holds no fields, so one instance can serve several presenters.
 */
package com.syvero.user.login.model;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.user.common.TNPUserService;
import com.syvero.user.common.tnp.TNPUserCheckBirthdayInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserGetSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserGetSecretQuestionOutput;
import com.syvero.user.common.tnp.TNPUserGetVoiceCodeInput;
import com.syvero.user.common.tnp.TNPUserLoginInput;
import com.syvero.user.common.tnp.TNPUserLoginOutput;
import com.syvero.user.common.tnp.TNPUserRegisterInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserSetPasswordInput;
import com.syvero.user.login.contract.LoginByCodeContract;
import com.syvero.user.login.contract.LoginByPasswordContract;
import com.syvero.user.login.contract.PhoneNumContract;
import com.syvero.user.login.contract.SettingPasswordContract;
import com.syvero.user.login.contract.VerifyBirthdayContract;
import com.syvero.user.login.contract.VerifyCodeContract;
import com.syvero.user.login.contract.VerifyEmailContract;
import com.syvero.user.login.contract.VerifyPasswordContract;
import com.syvero.user.login.contract.VerifyQuestionContract;
import com.syvero.user.setting.contract.SafeCodeContract;

import rx.Observable;
import rx.functions.Func1;

public class LoginModel implements
        PhoneNumContract.Model,
        VerifyBirthdayContract.Model,
        VerifyEmailContract.Model,
        VerifyQuestionContract.Model,
        SettingPasswordContract.Model,
        VerifyCodeContract.Model,
        VerifyPasswordContract.Model,
        SafeCodeContract.Model,
        LoginByCodeContract.Model,
        LoginByPasswordContract.Model {

    /**
     * Converts one service reply into a single-value or error Observable: no meta gives
     * RxError.create(-1, -1), meta code 0 emits pair.second without a null check, and any other
     * code gives RxError.create(1, code, message). For example, a meta with code 0 and a login
     * output emits that output; a meta with code 5 and message "x" fails with RxError.create(1, 5,
     * "x").
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        // A reply with no meta is treated as a failure even if a payload is present; a null pair
        // itself throws here, and flatMap routes that to onError.
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        // Only exactly 0 counts as success; negative codes fail too.
        if (pair.first.getCode() == 0) {
            return Observable.just(pair.second);
        } else {
            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
        }
    }

    /**
     * Register check before login; errors from the service Observable pass through flatMap
     * unchanged, and only emitted pairs reach toObservable.
     */
    @Override
    public Observable<TNPUserCheckRegisterBeforeLoginOutput> checkPhone(TNPUserCheckRegisterBeforeLoginInput input) {
        return TNPUserService.checkRegisterBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserCheckRegisterBeforeLoginOutput>, Observable<TNPUserCheckRegisterBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserCheckRegisterBeforeLoginOutput> call(Pair<MetaBean, TNPUserCheckRegisterBeforeLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Sends a text code via sendVCodeBeforeLogin; the output type matches getVoiceCode below, so
     * both send paths yield the same result shape.
     */
    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getMobileAuthCode(TNPUserSendVCodeBeforeLoginInput input) {
        return TNPUserService.sendVCodeBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>, Observable<TNPUserSendVCodeBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserSendVCodeBeforeLoginOutput> call(Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Checks a phone code through checkVCodeBeforeLogin, the same service call that
     * checkEmailAuthCode uses, and yields a register output rather than a login output.
     */
    @Override
    public Observable<TNPUserRegisterOutput> checkAuthCode(TNPUserCheckVCodeBeforeLoginInput input) {
        return TNPUserService.checkVCodeBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Same input and output types as checkAuthCode but goes through TNPUserService.safeCheckCode
     * instead.
     */
    @Override
    public Observable<TNPUserRegisterOutput> safeCheckAuthCode(TNPUserCheckVCodeBeforeLoginInput input) {
        return TNPUserService.safeCheckCode(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Uses sendVCodeToEmail with the same input type as getMobileAuthCode, so only the service
     * call differs between the two sends.
     */
    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getEmailAuthCode(TNPUserSendVCodeBeforeLoginInput input) {
        return TNPUserService.sendVCodeToEmail(input).flatMap(new Func1<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>, Observable<TNPUserSendVCodeBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserSendVCodeBeforeLoginOutput> call(Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Registers with a password and yields the same output type as the code checks.
     */
    @Override
    public Observable<TNPUserRegisterOutput> registerWithPassword(TNPUserRegisterInput input) {
        return TNPUserService.registerWithPassword(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Payload is typed Object, so success carries no typed result; a code 0 reply emits whatever
     * second holds.
     */
    @Override
    public Observable<Object> updatePasswordBeforeLogin(TNPUserSetPasswordInput input) {
        return TNPUserService.updatePasswordBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Logs in with a code; any nonzero meta code arrives as an RxError in onError, never as a
     * login output.
     */
    @Override
    public Observable<TNPUserLoginOutput> loginWithVCode(TNPUserLoginInput input) {
        return TNPUserService.loginWithVCode(input).flatMap(new Func1<Pair<MetaBean, TNPUserLoginOutput>, Observable<TNPUserLoginOutput>>() {
            @Override
            public Observable<TNPUserLoginOutput> call(Pair<MetaBean, TNPUserLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Yields a dedicated check output; the meta status alone decides success, not any field of
     * that output.
     */
    @Override
    public Observable<TNPUserCheckPasswordBeforeLoginOutput> checkPassword(TNPUserCheckPasswordBeforeLoginInput input) {
        return TNPUserService.checkPasswordBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserCheckPasswordBeforeLoginOutput>, Observable<TNPUserCheckPasswordBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserCheckPasswordBeforeLoginOutput> call(Pair<MetaBean, TNPUserCheckPasswordBeforeLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Shares checkVCodeBeforeLogin with checkAuthCode, so email and phone code checks differ only
     * in the input the caller builds.
     */
    @Override
    public Observable<TNPUserRegisterOutput> checkEmailAuthCode(TNPUserCheckVCodeBeforeLoginInput input) {
        return TNPUserService.checkVCodeBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Password login; same output type and status handling as loginWithVCode.
     */
    @Override
    public Observable<TNPUserLoginOutput> loginWithPassword(TNPUserLoginInput input) {
        return TNPUserService.loginWithPassword(input).flatMap(new Func1<Pair<MetaBean, TNPUserLoginOutput>, Observable<TNPUserLoginOutput>>() {
            @Override
            public Observable<TNPUserLoginOutput> call(Pair<MetaBean, TNPUserLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Typed Object like the password updates; success is signalled by the emission itself, not by
     * the payload.
     */
    @Override
    public Observable<Object> checkBirthday(TNPUserCheckBirthdayInput input) {
        return TNPUserService.checkBirthday(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Fetches the secret question through getSecretQuestion and emits its output on code 0.
     */
    @Override
    public Observable<TNPUserGetSecretQuestionOutput> getAuthQuestion(TNPUserGetSecretQuestionInput input) {
        return TNPUserService.getSecretQuestion(input).flatMap(new Func1<Pair<MetaBean, TNPUserGetSecretQuestionOutput>, Observable<TNPUserGetSecretQuestionOutput>>() {
            @Override
            public Observable<TNPUserGetSecretQuestionOutput> call(Pair<MetaBean, TNPUserGetSecretQuestionOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Checks the secret-question answer and yields the same register output type as the code
     * checks.
     */
    @Override
    public Observable<TNPUserRegisterOutput> checkQuestion(TNPUserCheckSecretQuestionInput input) {
        return TNPUserService.checkSecretQuestion(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Sets a password after login through setPasswordAfterLogin; same Object payload handling as
     * updatePasswordBeforeLogin.
     */
    @Override
    public Observable<Object> setPasswordAfterLogin(TNPUserSetPasswordInput input) {
        return TNPUserService.setPasswordAfterLogin(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Takes a TNPUserSetPasswordInput but calls updatePasswordProtectStatus, so the switch state
     * travels in that password input type.
     */
    @Override
    public Observable<Object> setSwitchStatus(TNPUserSetPasswordInput input) {
        return TNPUserService.updatePasswordProtectStatus(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Voice code request through TNPUserService.getVocieCode, yielding the same output type as a
     * text code send.
     */
    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getVoiceCode(TNPUserGetVoiceCodeInput input) {
        return TNPUserService.getVocieCode(input).flatMap(new Func1<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>, Observable<TNPUserSendVCodeBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserSendVCodeBeforeLoginOutput> call(Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput> pair) {
                return toObservable(pair);
            }
        });
    }
}
