/*
 * Builds and sends payment HTTP requests. buildCommonParams gathers device, network, screen, build
 * and merchant fields into a JSONObject. request either posts params as plain JSON through
 * performRequest when there is no SessionInfo, or encrypts them and posts them as a form map to a
 * URL chosen by production mode and the pay-product flag. Replies become JSONObjects through
 * parseResponse. When a reply carries the KEY_INVALIDE code, request rebuilds the encrypted body
 * with key data taken from that reply, resends it, and saves that key data to the "store"
 * preferences that later encrypted calls read.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.common.ResultCode;
import com.zenbevio.secure.common.SessionInfo;
import com.zenbevio.secure.model.PaymentInfo;
import com.zenbevio.secure.util.ByteHasher;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.Encryptor;
import com.zenbevio.secure.util.JsonParams;
import com.zenbevio.secure.util.Logger;
import com.zenbevio.secure.util.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RequestBuilder {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "HttpRequest";

    /** How often a request is sent again with a new key while the server reports the key as invalid. */
    private static final int MAX_KEY_RETRIES = 3;

    /**
     * Posts the form map through HttpSender for the first encrypted request and for each key
     * retry; the map may be null when buildEncryptedParams returned null.
     */
    private static String send(String url, final Map params) {
        return HttpSender.send(url, params);
    }

    /**
     * Puts the version, key and key id into a map, plus the encrypted JSON under
     * busi_encryption_area. Key data comes from rsakey when it is given (a retry), otherwise from
     * the "store" preferences that saveKeys writes. Returns null when ctx or params is null.
     */
    private static Map buildEncryptedParams(Context ctx, final JSONObject params, JSONObject rsakey) {
        if (ctx == null || params == null) {
            return null;
        }

        String keyid = null;
        String key = null;
        if (rsakey != null) {
            keyid = rsakey.optString("");
            key = rsakey.optString("");

        } else {
            SharedPreferences setting = ctx.getSharedPreferences("store", Context.MODE_PRIVATE);
            if (setting != null) {
                keyid = setting.getString("", "");
                key = setting.getString("", "");
            }
        }

        // Replaces a null or empty key id so that neither the map nor Encryptor receives null.
        if (keyid == null || keyid.length() <= 0) {
            keyid = "";
        }

        // A missing key is sent as the literal "1.0".
        if (key == null || key.length() <= 0) {
            key = "1.0";
        }

        Map map = new HashMap();
        if (map != null) {
            map.put("", "2.6.5");
            map.put("", key);
            map.put("", keyid);

            // Encryption takes the key id as its second argument, while the key value goes into
            // the map as it is.
            String paramsAES = Encryptor.encrypt(
                    !(params instanceof JSONObject) ? params.toString()
                            : NBSJSONObjectInstrumentation.toString(params),
                    keyid);

            map.put("busi_encryption_area", paramsAES);
        }

        return map;
    }

    /**
     * Collects request identifiers. Device IDs become empty text when absent, and the merchant and
     * location fields are empty when paymentInfo is null. ctx must be non-null because
     * getApplicationContext is called on it first.
     */
    public static JSONObject buildCommonParams(Context ctx, final PaymentInfo paymentInfo) {
        Map map = new HashMap();
        Context context = ctx.getApplicationContext();

        String mac = DeviceInfo.get(context).getMac();
        String imei = DeviceInfo.get(context).getImei();
        String imsi = DeviceInfo.get(context).getImsi();
        String nettype = DeviceInfo.get(context).getNetworkType(ctx);

        map.put("imei_request", TextUtils.isEmpty(imei) ? "" : imei);
        map.put("imsi_request", TextUtils.isEmpty(imsi) ? "" : imsi);
        map.put("mac_request", TextUtils.isEmpty(mac) ? "" : mac);
        map.put("", "1");
        map.put("", nettype);
        map.put("", "2.6.5");
        map.put("", paymentInfo != null ? paymentInfo.merchantCode : "");
        map.put("flag_pay_product", paymentInfo != null ? paymentInfo.flagPayProduct : "");
        // Concatenating with "" turns each value into text, so a latitude of 31.2 becomes "31.2".
        map.put("latitude", paymentInfo != null ? paymentInfo.latitude + "" : "");
        map.put("longitude", paymentInfo != null ? paymentInfo.longitude + "" : "");
        map.put("station_info", paymentInfo != null ? paymentInfo.stationInfo + "" : "");

        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service the screen entry is left out of the map, not sent empty.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Written as width*height, so a 1080 by 1920 pixel display gives "1080*1920".
            map.put("screen", screenWidth + "*" + screenHeight);
        }
        map.put("net_work", DeviceInfo.get(context).getNetWork());
        map.put("net_type", DeviceInfo.get(context).getNetType() + "");
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("os_model", Build.MODEL);
        map.put("os_sdk", Build.VERSION.SDK);
        map.put("os_release", Build.VERSION.RELEASE);

        // With a known user, machine_id is a hash of a prefix plus userId. The prefix is
        // machineIdPrefix when that is set, otherwise partnerId.
        String deviceId = "";
        if(paymentInfo != null && !TextUtils.isEmpty(paymentInfo.userId)) {
            try {
                if (TextUtils.isEmpty(paymentInfo.machineIdPrefix))
                    deviceId = new ByteHasher().hash((paymentInfo.partnerId + paymentInfo.userId).getBytes("UTF-8"));
                else
                    deviceId = new ByteHasher().hash((paymentInfo.machineIdPrefix + paymentInfo.userId).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a standard charset, but if encoding fails deviceId stays empty and the
                // UUID fallback below applies.
                deviceId = "";
            }
        }
        // Used when there is no user or the hash came back empty: the device UUID without dashes,
        // so "123e4567-e89b-12d3" becomes "123e4567e89b12d3".
        map.put("machine_id", TextUtils.isEmpty(deviceId) ? DeviceInfo.get(context).getUuid().replaceAll("-", "") : deviceId);
        map.put("app_id", ctx.getPackageName());
        map.put("app_name", DeviceInfo.get(context).getAppName(ctx));
        return new JSONObject(map);
    }

    /**
     * Plain path used by request when there is no SessionInfo. The extracted params are posted as
     * unencrypted JSON to a URL picked by paymentInfo.production, so paymentInfo must be non-null.
     * No reply becomes a SYSTEM_ERROR object and an unparseable reply a RET_DATA_FORMATE_ERROR
     * object. The result is null only when params is null or building that fallback fails.
     */
    private static JSONObject performRequest(Context ctx, JSONObject params, PaymentInfo paymentInfo) {
        JSONObject ret = null;
        if (params != null) {
            // Read only for the response log line.
            String logReqCode = params.optString("transcode", "");

            String url;
            if (paymentInfo.production) {
                url = "";
            } else {
                url = "";
            }

            JSONObject extracted = JsonParams.extract(params, "");

            Logger.log(TAG, "" + url + "]");

            String result = HttpSender.sendJson(url, extracted);

            Logger.log(TAG, "" + logReqCode + "" + result);

            if (result != null) {
                try {
                    ret = NBSJSONObjectInstrumentation.init(result);
                } catch (JSONException e) {
                    Logger.logException(TAG, e.getMessage(), e);
                    try {
                        ret = NBSJSONObjectInstrumentation.init(""
                                + ResultCode.RET_DATA_FORMATE_ERROR.code + ""
                                + ResultCode.RET_DATA_FORMATE_ERROR.message + "'}");
                    } catch (JSONException ex) {
                        Logger.logException(TAG, e.getMessage(), e);
                        ret = null;
                    }
                }
            } else {
                try {
                    ret = NBSJSONObjectInstrumentation.init(""
                            + ResultCode.SYSTEM_ERROR.code + ""
                            + ResultCode.SYSTEM_ERROR.message + "'}");
                } catch (JSONException e) {
                    Logger.logException(TAG, e.getMessage(), e);
                    ret = null;
                }
            }
        }
        return ret;
    }

    /**
     * Entry point, returning null when params is null. Without sessionInfo it delegates to
     * performRequest. With one it overwrites transcode, encrypts, posts and handles invalid-key
     * replies; paymentInfo and its flagPayProduct must then be non-null because both are
     * dereferenced.
     */
    public static JSONObject request(Context ctx, JSONObject params, PaymentInfo paymentInfo, SessionInfo sessionInfo) {
        JSONObject ret = null;

        if (params != null) {
            if (sessionInfo == null) {
                ret = performRequest(ctx, params, paymentInfo);
            }
            else {
                // Captured before the overwrite below, so the response log shows the transcode the
                // caller passed in.
                String logReqCode = params.optString("transcode", "");
                try {
                    // If put throws, the exception is ignored and the caller's transcode stays in
                    // place.
                    params.put("transcode", sessionInfo.transcode);
                } catch (JSONException e) {
                }

                String url;
                String bizKey;
                // Four combinations of URL and extract key: production or demo, each split by
                // flagPayProduct "2" versus anything else. "2" picks the BASE_URL or
                // DEMO_AUTH_BASE_URL host.
                if (paymentInfo.production) {
                    if (paymentInfo.flagPayProduct.equals("2")) {
                        url = ServerUrls.BASE_URL + sessionInfo.path;
                        bizKey = "";
                    } else {
                        url = "" + sessionInfo.path;
                        bizKey = "";
                    }
                } else {
                    if (paymentInfo.flagPayProduct.equals("2")) {
                        url = ServerUrls.DEMO_AUTH_BASE_URL + sessionInfo.path;
                        bizKey = "";
                    } else {
                        url = ServerUrls.DEMO_BASE_URL + sessionInfo.path;
                        bizKey = "";
                    }
                }
                JSONObject extracted = JsonParams.extract(params, bizKey);
                // A null rsakey makes the key come from the stored preferences.
                Map values = buildEncryptedParams(ctx, extracted, null);

                // Logs the plain and encrypted bodies only when both exist.
                if ( sessionInfo != null && extracted != null && values != null) {
                    JSONObject plain = new JSONObject(values);
                    if (plain != null) {
                        Logger.log(TAG, ""+ sessionInfo.transcode +""+
                                        (!(extracted instanceof JSONObject)?extracted.toString():NBSJSONObjectInstrumentation.toString(extracted))+
                                " 加密后请求报文: "+
                                        (!(plain instanceof JSONObject)?plain.toString():NBSJSONObjectInstrumentation.toString(plain))
                        );
                    }
                }

                Logger.log(TAG, "" + url + "]");

                // If extracted was null, values is null and is passed on to HttpSender unchanged.
                String result = send(url, values);
                Logger.log(TAG, "" + logReqCode + "" + result);

                ret = parseResponse(result);

                if (ret != null) {
                    String rspCode = ret.optString("");
                    // retries is incremented inside the loop condition, which allows at most
                    // MAX_KEY_RETRIES resends. If the first reply and all three resends report an
                    // invalid key, the third resend's reply is returned.
                    int retries = 0;
                    // retry with the key the server sends back while it reports the key as invalid, at most MAX_KEY_RETRIES times
                    while (rspCode != null &&
                            ResultCode.KEY_INVALIDE.code.equals(rspCode) && retries++ < MAX_KEY_RETRIES) {
                        // A value that is not valid JSON throws in init and leaves the loop
                        // through the catch.
                        String rspData = ret.optString("");
                        if (rspData != null) {
                            try {
                                JSONObject json = NBSJSONObjectInstrumentation.init(rspData);

                                String resp = send(url, buildEncryptedParams(ctx, extracted, json));
                                ret = parseResponse(resp);

                                // A resend with no reply makes ret and rspCode null, which ends
                                // the loop.
                                rspCode = ret == null ? null : ret.optString("");

                                // The key data from the server is saved after each resend,
                                // whatever the outcome, so the next call without rsakey reads it
                                // from preferences.
                                saveKeys(ctx, json);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns null for a null response. Text that is not JSON is logged and replaced by an object
     * built from RET_DATA_FORMATE_ERROR's code and message; the result stays null only if building
     * that object fails. request calls this for the first reply and for each retry.
     */
    public static JSONObject parseResponse(final String response) {
        JSONObject ret = null;
        if (response != null) {
            try {
                ret = NBSJSONObjectInstrumentation.init(response);
            } catch (JSONException e) {
                Logger.logException(TAG, e.getMessage(), e);
                try {
                    ret = NBSJSONObjectInstrumentation.init(""
                            + ResultCode.RET_DATA_FORMATE_ERROR.code + ""
                            + ResultCode.RET_DATA_FORMATE_ERROR.message + "'}");
                } catch (JSONException jex) {
                    Logger.logException(TAG, e.getMessage(), e);
                }
            }
        }
        return ret;
    }

    /**
     * Writes two fields of the server's key data into the "store" preferences, which
     * buildEncryptedParams reads when it has no rsakey. Does nothing when either argument is null.
     */
    private static void saveKeys(Context ctx, final JSONObject json) {
        if (json == null || ctx == null) {
            return;
        }

        SharedPreferences setting = ctx.getSharedPreferences("store", Context.MODE_PRIVATE);
        if (setting != null) {
            SharedPreferences.Editor editor = setting.edit();
            if (editor != null) {
                editor.putString("", json.optString(""));
                editor.putString("", json.optString(""));
                // commit writes synchronously, so the saved key is in place before the next loop
                // pass or the return from request.
                editor.commit();
            }
        }
    }
}
