/*
 * Wraps caller-supplied collection data in a signed envelope and posts it to the collection URL.
 * RequestCollectionMap adds a "toonData" object of stored identifiers into the caller's own data
 * object, then puts that data under "data" beside "sign", "t" and "appKey". RequestHttp sends the
 * serialized envelope as the single form field "key". The envelope is only sent when the network
 * check passes, and the response is ignored.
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
public class TNLCollectionDataUtil {

	/**
	 * data must be non-null and is changed in place: any existing "toonData" entry is replaced,
	 * and only JSONException is caught.
	 */
	public static void RequestCollectionMap(Context context, JSONObject data, String dataVersion){
		JSONObject sendData =  new JSONObject();

		
        try {
        	TNLNetUtils.init(context);

            // Read once so that the signature and the "t" field carry the same value.
            long time = TNLNetConfig.getDateStr();
            JSONObject fristobject = new JSONObject();

            fristobject.put("sf", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.UUID, "")); // uuid
            fristobject.put("dn", TNLNetConfig.getImei(context)); // 手机设备号
            fristobject.put("ui", TNLSharedPreferenceUtils.getString(context, TNLNetConfig.sh_data_name, TNLNetConfig.USERID, ""));
            // A null dataVersion is sent as "0".
            fristobject.put("dv", dataVersion == null ? "0" : dataVersion); //	数据版本号

            data.put("toonData", fristobject);
            sendData.put("sign", TNLLogUtil.getMD5Str(TNLNetConfig.appKey + "APP_SECRET_PLACEHOLDER" + time));
            sendData.put("t", time); // 数据访问的时间戳
            sendData.put("appKey", TNLNetConfig.appKey); // 分配给APP的账号KEY
            sendData.put("data", data);//数据内容

            // With no network the envelope is dropped, not queued or retried.
            if(TNLNetConfig.isNetworkAvailable(context)) {
                RequestHttp(context, sendData.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The JSON text travels as the value of one form field named "key"; onSuccess is empty, so the
	 * response body is discarded.
	 */
	public static void RequestHttp(Context context,String jsonStr) {
        Map<String, String> retMap = new HashMap<>();
        retMap.put("key", jsonStr);
        String url = TNLNetConfig.getUrl(context, TNLNetConfig.collectUrl);
        TNLNetUtils.sendPostRequest(url, retMap, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
            }
        });
	}

}
