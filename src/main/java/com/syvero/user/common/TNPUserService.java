/*
 * Wraps each user-service call as a static method that names its path, its input and the type its
 * body is parsed into, and hands all three to post. post sends the input as JSON through
 * ToonServiceRxWrapper to the host in domain and maps every (meta, body) pair it emits into (meta,
 * typed body), so every method shares the same transport, parsing and error path. Subscribers get
 * the meta even when the body is absent, since only the body is parsed. The paths are fixed
 * strings, so renaming a method does not change the request it sends.
 */
package com.syvero.user.common;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.user.common.tnp.TNPAPICommonSettingResult;
import com.syvero.user.common.tnp.TNPUserCheckBirthdayInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.tnp.TNPUserCheckSecretQuestionInput;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoOutput;
import com.syvero.user.common.tnp.TNPUserDeleteCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoOutput;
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
import com.syvero.user.common.tnp.TNPUserUpdateCommonSettingInput;
import com.syvero.user.common.tnp.TNPUserUpdateDeviceInfoInput;
import com.syvero.user.common.tnp.TNPUserUpdateMobileInput;
import com.syvero.user.common.tnp.TnpUserGetFunDescInput;
import com.syvero.user.setting.bean.SysFaqAppPojo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Static wrappers for the user service (sign-in, passwords, bound phone, settings, common
 * information). Each posts its input as JSON to {@code /user/<method name>} on the user host and
 * maps the raw (meta, body) pair into (meta, typed body); a missing body gives a null body.
 */
public class TNPUserService {

    /**
     * Host for the user service, read from config under "net_user_domain", with a fallback if the
     * key is absent.
     */
    public static final String domain = ToonConfigs.getInstance().getString("net_user_domain",
            "new.user.example");

    /**
     * The target is a java.lang.reflect.Type rather than a Class so that generic targets such as
     * List<SysFaqAppPojo> keep their element type. T is inferred from the caller's declared return
     * type, so the caller must pass a type matching it, since nothing here compares the two.
     */
    private static <T> Observable<Pair<MetaBean, T>> post(String url, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, T>>() {
                    @Override
                    public Pair<MetaBean, T> call(Pair<MetaBean, Object> pair) {
                        // Starts null so that a reply without a body still emits a pair, with the
                        // meta intact, instead of being dropped.
                        T object = null;
                        if (pair.second != null) {
                            // The body is rendered with toString and parsed again from that text,
                            // so the parse relies on toString giving JSON. A new Gson is built for
                            // every reply, and a parse exception thrown here reaches the
                            // subscriber as onError through map.
                            object = new Gson().fromJson(pair.second.toString(), type);
                        }
                        return new Pair<MetaBean, T>(pair.first, object);
                    }
                });
    }

    /**
     * 登录前校验手机号是否注册
     */
    public static Observable<Pair<MetaBean, TNPUserCheckRegisterBeforeLoginOutput>> checkRegisterBeforeLogin(TNPUserCheckRegisterBeforeLoginInput input) {
        // The empty anonymous TypeToken subclass lets Gson read the full target type at runtime.
        // Every typed method below builds one the same way, while untyped ones pass Object.class.
        return post("/user/checkRegisterBeforeLogin", input, new TypeToken<TNPUserCheckRegisterBeforeLoginOutput>() {
        }.getType());
    }

    /**
     * 登录前发送短信验证码
     */
    public static Observable<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>> sendVCodeBeforeLogin(TNPUserSendVCodeBeforeLoginInput input) {
        return post("/user/sendVCodeBeforeLogin", input, new TypeToken<TNPUserSendVCodeBeforeLoginOutput>() {
        }.getType());
    }

    /**
     * 获取语音验证码
     */
    public static Observable<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>> getVocieCode(TNPUserGetVoiceCodeInput input) {
        // Posts to /user/getVoiceCode. Like sendVCodeToEmail, it parses its body with the SMS
        // output type TNPUserSendVCodeBeforeLoginOutput, so all three code-sending calls return
        // the same fields.
        return post("/user/getVoiceCode", input, new TypeToken<TNPUserSendVCodeBeforeLoginOutput>() {
        }.getType());
    }

    /**
     * 发送邮箱验证码
     */
    public static Observable<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>> sendVCodeToEmail(TNPUserSendVCodeBeforeLoginInput input) {
        return post("/user/sendVCodeToEmail", input, new TypeToken<TNPUserSendVCodeBeforeLoginOutput>() {
        }.getType());
    }

    /**
     * 验证码登录
     */
    public static Observable<Pair<MetaBean, TNPUserLoginOutput>> loginWithVCode(TNPUserLoginInput input) {
        return post("/user/loginWithVCode", input, new TypeToken<TNPUserLoginOutput>() {
        }.getType());
    }

    /**
     * 密码登录
     */
    public static Observable<Pair<MetaBean, TNPUserLoginOutput>> loginWithPassword(TNPUserLoginInput input) {
        return post("/user/loginWithPassword", input, new TypeToken<TNPUserLoginOutput>() {
        }.getType());
    }

    /**
     * 登录前校验验证码（新号码即注册）
     */
    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> checkVCodeBeforeLogin(TNPUserCheckVCodeBeforeLoginInput input) {
        // checkVCodeBeforeLogin, safeCheckCode and checkSecretQuestion share TNPUserRegisterOutput
        // as their body type, and registerWithPassword returns it too, so a change to that class
        // touches all four.
        return post("/user/checkVCodeBeforeLogin", input, new TypeToken<TNPUserRegisterOutput>() {
        }.getType());
    }

    /**
     * 设置中校验安全验证码
     */
    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> safeCheckCode(TNPUserCheckVCodeBeforeLoginInput input) {
        return post("/user/safeCheckCode", input, new TypeToken<TNPUserRegisterOutput>() {
        }.getType());
    }

    /**
     * 换设备登录前校验密码
     */
    public static Observable<Pair<MetaBean, TNPUserCheckPasswordBeforeLoginOutput>> checkPasswordBeforeLogin(TNPUserCheckPasswordBeforeLoginInput input) {
        return post("/user/checkPasswordBeforeLogin", input, new TypeToken<TNPUserCheckPasswordBeforeLoginOutput>() {
        }.getType());
    }

    /**
     * 获取密保问题
     */
    public static Observable<Pair<MetaBean, TNPUserGetSecretQuestionOutput>> getSecretQuestion(TNPUserGetSecretQuestionInput input) {
        return post("/user/getSecretQuestion", input, new TypeToken<TNPUserGetSecretQuestionOutput>() {
        }.getType());
    }

    /**
     * 校验密保问题
     */
    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> checkSecretQuestion(TNPUserCheckSecretQuestionInput input) {
        return post("/user/checkSecretQuestion", input, new TypeToken<TNPUserRegisterOutput>() {
        }.getType());
    }

    /**
     * 校验生日
     */
    public static Observable<Pair<MetaBean, Object>> checkBirthday(TNPUserCheckBirthdayInput input) {
        // With Object.class, Gson picks types by itself: a JSON object becomes a map, an array
        // becomes a list and every number becomes a double. These replies therefore carry no typed
        // fields beyond the meta.
        return post("/user/checkBirthday", input, Object.class);
    }

    /**
     * 设置密码注册
     */
    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> registerWithPassword(TNPUserRegisterInput input) {
        return post("/user/registerWithPassword", input, new TypeToken<TNPUserRegisterOutput>() {
        }.getType());
    }

    /**
     * 登录前重设密码
     */
    public static Observable<Pair<MetaBean, Object>> updatePasswordBeforeLogin(TNPUserSetPasswordInput input) {
        // updatePasswordBeforeLogin, setPasswordAfterLogin and updatePasswordProtectStatus all
        // post the same TNPUserSetPasswordInput type; only the path tells them apart.
        return post("/user/updatePasswordBeforeLogin", input, Object.class);
    }

    /**
     * 登录后设置密码
     */
    public static Observable<Pair<MetaBean, Object>> setPasswordAfterLogin(TNPUserSetPasswordInput input) {
        return post("/user/setPasswordAfterLogin", input, Object.class);
    }

    /**
     * 设置密码保护开关
     */
    public static Observable<Pair<MetaBean, Object>> updatePasswordProtectStatus(TNPUserSetPasswordInput input) {
        return post("/user/updatePasswordProtectStatus", input, Object.class);
    }

    /**
     * 更换绑定手机号
     */
    public static Observable<Pair<MetaBean, Object>> updateMobile(TNPUserUpdateMobileInput input) {
        return post("/user/updateMobile", input, Object.class);
    }

    /**
     * 获取用户通用设置
     */
    public static Observable<Pair<MetaBean, TNPAPICommonSettingResult>> getCommonSetting(TNPUserUpdateCommonSettingInput input) {
        // Reading the settings posts the same input class that updateCommonSetting sends, and only
        // the read gets a typed TNPAPICommonSettingResult body.
        return post("/user/getCommonSetting", input, new TypeToken<TNPAPICommonSettingResult>() {
        }.getType());
    }

    /**
     * 修改用户通用设置
     */
    public static Observable<Pair<MetaBean, Object>> updateCommonSetting(TNPUserUpdateCommonSettingInput input) {
        return post("/user/updateCommonSetting", input, Object.class);
    }

    /**
     * 常用信息列表
     */
    public static Observable<Pair<MetaBean, TNPUserGetListCommonInfoOutput>> getListCommonInfo(TNPUserGetListCommonInfoInput input) {
        return post("/user/getListCommonInfo", input, new TypeToken<TNPUserGetListCommonInfoOutput>() {
        }.getType());
    }

    /**
     * 新增常用信息
     */
    public static Observable<Pair<MetaBean, TNPUserCreateCommonInfoOutput>> addCommonInfo(TNPUserCreateCommonInfoInput input) {
        return post("/user/addCommonInfo", input, new TypeToken<TNPUserCreateCommonInfoOutput>() {
        }.getType());
    }

    /**
     * 修改常用信息
     */
    public static Observable<Pair<MetaBean, Object>> editCommonInfo(TNPUserCommonInfo input) {
        // The common-info bean itself is the request body here, while creation and deletion use
        // their own input classes.
        return post("/user/editCommonInfo", input, Object.class);
    }

    /**
     * 删除常用信息
     */
    public static Observable<Pair<MetaBean, Object>> deleteCommonInfo(TNPUserDeleteCommonInfoInput input) {
        return post("/user/deleteCommonInfo", input, Object.class);
    }

    /**
     * 常用地址列表（data: listObj）
     */
    public static Observable<Pair<MetaBean, List<TNPUserCommonPosition>>> getListCommonPosition(Map<String, String> input) {
        // Parsed as a JSON array; the List TypeToken makes each element a TNPUserCommonPosition
        // instead of a map. A body that is not an array makes the parse throw into onError.
        return post("/user/getListCommonPosition", input, new TypeToken<List<TNPUserCommonPosition>>() {
        }.getType());
    }

    /**
     * 新增或修改常用地址（commonLocationId为空时新增）
     */
    public static Observable<Pair<MetaBean, Object>> saveCommonPosition(TNPUserCommonPosition input) {
        // The position bean is posted as is, so whichever of its fields are set go into the JSON.
        return post("/user/saveCommonPosition", input, Object.class);
    }

    /**
     * 删除常用地址
     */
    public static Observable<Pair<MetaBean, Object>> deleteCommonPosition(Map<String, String> input) {
        // Map inputs are serialized as one JSON object holding their entries, which is how the
        // list, delete, FAQ and feature calls pass loose parameters.
        return post("/user/deleteCommonPosition", input, Object.class);
    }

    /**
     * 常见问题列表
     */
    public static Observable<Pair<MetaBean, List<SysFaqAppPojo>>> getListFaq(Map<String, String> input) {
        return post("/user/getListFaq", input, new TypeToken<List<SysFaqAppPojo>>() {
        }.getType());
    }

    /**
     * 常见问题是否解决（status 1 未解决, 2 已解决）
     */
    public static Observable<Pair<MetaBean, Object>> updateFaqStatus(Map<String, String> input) {
        return post("/user/updateFaqStatus", input, Object.class);
    }

    /**
     * 新功能介绍
     */
    public static Observable<Pair<MetaBean, List<TnpUserGetFunDescInput>>> getListFunDesc(Map<String, String> input) {
        return post("/user/getListFunDesc", input, new TypeToken<List<TnpUserGetFunDescInput>>() {
        }.getType());
    }

    /**
     * 提交意见反馈
     */
    public static Observable<Pair<MetaBean, Object>> addFeedback(Map<String, Object> input) {
        // Object values let the feedback map carry non-string fields, each serialized by Gson
        // according to its own runtime type.
        return post("/user/addFeedback", input, Object.class);
    }

    /**
     * 更新设备信息
     */
    public static Observable<Pair<MetaBean, Object>> updateDeviceInfo(TNPUserUpdateDeviceInfoInput input) {
        return post("/user/updateDeviceInfo", input, Object.class);
    }
}
