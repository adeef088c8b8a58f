/*
 * Builds a signed device and app report and posts it to the equipment URL. RequestNewMap gathers
 * stored identifiers, device, OS, screen, network, operator and app version values, plus the
 * caller's operation type, channel, MAC and data version, into one object. That object becomes
 * "data" in an envelope with "sign", "t" and "appKey". It then goes through RequestHttp the same
 * way as the other loggers, only when the network check passes, with the response ignored.
 */
package com.syvero.toon.log.model;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.log.config.TNLNetConfig;
import com.syvero.toon.log.netroid.Listener;
import com.syvero.toon.log.utils.TNLLogUtil;
import com.syvero.toon.log.utils.TNLNetUtils;
import com.syvero.toon.log.utils.TNLSharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TNLEquipmentUtil {
	/**
	 * Unlike the other loggers, operationType, channel, mac and dataVersion are put as given;
	 * org.json removes a key whose value is null, so a null argument leaves that key out of the
	 * report.
	 */
	public static void RequestNewMap(Context context, String operationType
		,String channel, String mac, String dataVersion){


		try {
		    TNLNetUtils.init(context);

		    long time = TNLNetConfig.getDateStr();

		    JSONObject fristobject = new JSONObject();
		    fristobject.put("ot", operationType);
		    fristobject.put("sf", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.UUID, ""));
		    fristobject.put("dn", TNLNetConfig.getImei(context)); // 手机设备号
		    fristobject.put("ui", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.USERID, "")); // userId
		    // getInfo is called twice, once for the null check and once for the value; a null
		    // result is sent as an empty string.
		    fristobject.put("dc", TNLNetConfig.getInfo() == null ? "" : TNLNetConfig.getInfo());
		    fristobject.put("os", TNLNetConfig.getModelSDK());
		    fristobject.put("ov", TNLNetConfig.getDeviceSoftwareVersion()); // 手机系统版本
		    fristobject.put("tv", TNLNetConfig.getAppVersionName(context)); // 当前应用的版本名称
		    fristobject.put("bv", TNLNetConfig.getAppVersionBuildName(context));
		    // getWindowSize is likewise called twice, and null becomes "".
		    fristobject.put("rs", TNLNetConfig.getWindowSize(context) == null ? "" : TNLNetConfig.getWindowSize(context));
			fristobject.put("nw",TNLNetConfig.getNetwork(context));
			fristobject.put("op",TNLNetConfig.getOperators(context));
			fristobject.put("ch", channel); // channel
			// The boolean from getAPKFirstSt is sent as the string "1" or "0", not as a JSON
			// boolean.
			fristobject.put("at", TNLNetConfig.getAPKFirstSt(context) ? "1" : "0");	 // 新用户为1，老用户为0
			fristobject.put("mac", mac);	 // network MAC
			fristobject.put("tt", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.TOONTYPE, "")); // USERTYPE
			fristobject.put("dv", dataVersion);	 // 数据版本号

		    JSONObject sendData =  new JSONObject();
		    // MD5 of appKey, a fixed string literal and the timestamp, in that order; time is
		    // shared with "t" below.
		    sendData.put("sign", TNLLogUtil.getMD5Str(TNLNetConfig.appKey + "APP_SECRET_PLACEHOLDER" + time));
		    sendData.put("t", time); // 数据访问的时间戳
		    sendData.put("appKey", TNLNetConfig.appKey); // 分配给APP的账号KEY
		    sendData.put("data",fristobject);//数据内容

		    // Without network the report is not sent and nothing is stored for later.
		    if(TNLNetConfig.isNetworkAvailable(context)) {
                RequestHttp(context, sendData.toString());
            }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Posts the envelope as form field "key" to the URL built from equipUrl; the success callback
	 * does nothing.
	 */
	public static void RequestHttp(Context context,String jsonStr) {
        Map<String, String> retMap = new HashMap<>();
        retMap.put("key", jsonStr);
        String url = TNLNetConfig.getUrl(context, TNLNetConfig.equipUrl);
        TNLNetUtils.sendPostRequest(url, retMap, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
            }
        });
	}

}
