/*
 * Reports one user operation, identified by card, function and business fields, to the option URL.
 * OptNewInfoSubmit fills a flat object from stored identifiers and the caller's arguments, wraps
 * it with "sign", "t" and "appKey", and hands the string to RequestHttp. RequestHttp posts it as
 * form field "key" and ignores the reply. Nothing is sent when the network check fails.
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
public class TNLOptLogger {
	
	/**
	 * Every caller argument is null-guarded, so each key is always present: nulls become "",
	 * except dataVersion, which becomes "0".
	 */
	public static void OptNewInfoSubmit(Context context, String cardId,String functionType
			,String functionId,String bizCategory,String bizData,String dataVersion){
		JSONObject fristobject;
        try {

        	TNLNetUtils.init(context);
            long time = TNLNetConfig.getDateStr();

            fristobject = new JSONObject();
            fristobject.put("sf", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.UUID, ""));
            fristobject.put("dn", TNLNetConfig.getImei(context));
            fristobject.put("ui", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.USERID, ""));
            // Empty string rather than null so that org.json keeps the key instead of dropping it.
            fristobject.put("ci", cardId == null ? "" : cardId)	 ; // cardid
            fristobject.put("ft", functionType == null ? "" : functionType);
            fristobject.put("fi", functionId == null ? "" : functionId);
            fristobject.put("bc", bizCategory == null ? "" : bizCategory); // bizCategory
            fristobject.put("bd", bizData == null ? "" : bizData); // bizData
            fristobject.put("tt", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.TOONTYPE, ""));
            fristobject.put("dv", dataVersion == null ? "0" : dataVersion); //	数据版本号
            JSONObject sendData =  new JSONObject();
            // Same signing scheme as the other loggers: MD5 over appKey, a fixed literal and the
            // same time value sent as "t".
            sendData.put("sign", TNLLogUtil.getMD5Str(TNLNetConfig.appKey + "APP_SECRET_PLACEHOLDER" + time));
            sendData.put("t", time); // 数据访问的时间戳
            sendData.put("appKey", TNLNetConfig.appKey); // 分配给APP的账号KEY
            sendData.put("data",fristobject);//数据内容


            // The event is lost if the network is unavailable at this moment.
            if(TNLNetConfig.isNetworkAvailable(context)) {
                RequestHttp(context, sendData.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    /**
     * Only the URL key, optionUrl, differs from the other loggers' RequestHttp; the empty
     * onSuccess discards the result.
     */
    public static void RequestHttp(Context context,String jsonStr) {
        Map<String, String> retMap = new HashMap<>();
        retMap.put("key", jsonStr);
        String url = TNLNetConfig.getUrl(context, TNLNetConfig.optionUrl);
        TNLNetUtils.sendPostRequest(url, retMap, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
            }
        });
    }


}
