/*
 * Posts a QR-code status update as JSON to the user domain and turns the reply into a typed
 * result. The domain comes from the net_user_domain setting, read once at class load. The returned
 * Observable keeps the response's MetaBean and replaces the raw body with a parsed
 * TNPQRCodeAppRequestResult, so callers get both in one Pair.
 */
package com.syvero.toon.business.qrcode.model;

import android.support.v4.util.Pair;

import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeAppRequestResult;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeUpdateInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.JsonConversionUtil;

import rx.Observable;
import rx.functions.Func1;

public class ScanToLoginService {
    public static final String domain = ToonConfigs.getInstance()
            .getString("net_user_domain", "account.example");
    private static final String url_updateQRCodeStatus = "/user/updateQRCodeStatus";

    public static Observable<Pair<MetaBean, TNPQRCodeAppRequestResult>> updateQRCodeStatus(TNPQRCodeUpdateInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, url_updateQRCodeStatus, input).map(
                new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPQRCodeAppRequestResult>>() {
                    @Override
                    public Pair<MetaBean, TNPQRCodeAppRequestResult> call(Pair<MetaBean, Object> metaBeanObjectPair) {

                        // The raw body is turned back into a string and parsed into the result
                        // class, while the MetaBean is passed through as it came.
                        TNPQRCodeAppRequestResult result = JsonConversionUtil.fromJson(metaBeanObjectPair.second.toString(),
                                TNPQRCodeAppRequestResult.class);
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }
                });
    }
}
