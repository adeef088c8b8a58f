/*
 * Declares a source-only annotation type whose int constants act as request codes for actions such
 * as login, photo selection, code scanning, sharing, authorization, location, group chat, payment
 * and QR images.
 */
package com.syvero.toongine.utils.event.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so reflection never sees it, but its
 * constants stay usable as Key.NAME.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Key {

    int LOGIN_SUCCESS = 0;
    int SELECT_PHOTO = 1;
    int SCAN_CODE = 2;
    int NETWORK_REQUEST = 3;
    int SHARE_OPEN = 302;
    int GET_CODE = 303;
    int OAUTH_PERSONAL = 304;
    int OAUTH_ORG = 305;
    /**
     * Each value in this set is distinct, so 106 and 800, both noted as creating a group chat,
     * still differ in a switch.
     */
    int SCAN_CODE_TOON = 102;
    int ACTION_CHOOSE_CARD_CALLBACK = 100;
    int CHOOSE_PHOTO_TOON = 103;
    int OPEN_LOCATION_TOON = 104;//选择地址Toon
    int CHOOSE_LOCATION_TOON = 105;//上传位置信息到页面
    int CREATE_GRUOPCHAT_TOON = 106;//创建群聊
    int SHARE_ICON_CHANGE = 400;//更改分享icon
    int REQUEST_TRENDS_EDITOR = 500;//编辑动态分享内容
    int REQUEST_TOON_PAY = 600;
    int GET_QRCODE_DRAWABLE = 700;
    int CREAT_GROUP_TOON = 800;//创建群聊
    int SET_GROUP_TOON = 801;//设置群聊

}
