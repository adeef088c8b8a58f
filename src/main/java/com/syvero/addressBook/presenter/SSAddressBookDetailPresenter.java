/*
 * Detail presenter variant whose only change is getMessage, which returns a fixed promotional text
 * with a download address in place of the inherited one.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

public class SSAddressBookDetailPresenter extends AddressBookDetailPresenter {
    public SSAddressBookDetailPresenter(IBaseView v) {
        super(v);
    }

    @Override
    protected String getMessage(){
        return "【食上】品鉴舌尖的美味，感受心灵的芳菲，更有格调的美食推荐平台，我在这里等你！" +
                "食上APP下载地址：https://download.example/";
    }
}
