/*
 * Reports whether push messages are on as a MMessagePushStatus analytics event: the router passes
 * the open state to call, which stores it under is_open_push and sends it with
 * SensorsDataUtils.track.
 */
package com.syvero.toon.user.login.view;

import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solbeto.router.Resolve;

import org.json.JSONException;
import org.json.JSONObject;

class PushStatusCallback implements Resolve<Boolean> {
    final WelcomeActivity welcomeActivity;

    PushStatusCallback(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void call(Boolean openState) {
        try {
            JSONObject jsonObject = new JSONObject();
            // True is sent as "1" and false as "0"; a null openState throws on unboxing.
            jsonObject.put("is_open_push", openState ? "1" : "0");
            SensorsDataUtils.track("MMessagePushStatus", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
