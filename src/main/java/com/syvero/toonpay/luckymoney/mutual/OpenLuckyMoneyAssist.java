/*
 * A stateless singleton that opens the pay module's red-packet detail screen through
 * AndroidRouter. It passes the activity, the packet id and the card id as route parameters and
 * shows a short toast on that activity when the route fails.
 */
package com.syvero.toonpay.luckymoney.mutual;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the red-packet screens of the pay module (toonPayProvider).
 */
public class OpenLuckyMoneyAssist {

    private static final OpenLuckyMoneyAssist sInstance = new OpenLuckyMoneyAssist();

    public static OpenLuckyMoneyAssist getInstance() {
        return sInstance;
    }

    /**
     * The red packet's detail (who got how much).
     */
    public void openLuckyMoneyReceiveAndSendDetailActivity(final Activity activity, String redPacketId, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("redPacketId", redPacketId);
        params.put("feedId", feedId);
        // A failure only shows the toast; nothing is returned to the caller.
        AndroidRouter.open("toon", "toonPayProvider", "/openLuckyMoneyDetailActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToastUtil.showTextViewPromptShort(activity, "红包详情暂不可用");
            }
        });
    }
}
