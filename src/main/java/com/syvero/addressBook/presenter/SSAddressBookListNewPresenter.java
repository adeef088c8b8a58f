/*
 * List presenter variant overriding only getSMS, so sendSMS prefills the message with a fixed
 * promotional text and download address instead of the configured text.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

public class SSAddressBookListNewPresenter extends AddressBookListPresenter {
    public SSAddressBookListNewPresenter(IBaseView v) {
        super(v);
    }

    /**
     * 获取短信内容，可重写
     * @return String
     */
    @Override
    protected String getSMS() {
        return "【食上】品鉴舌尖的美味，感受心灵的芳菲，更有格调的美食推荐平台，我在这里等你！" +
                "食上APP下载地址：https://download.example/";
    }
}
