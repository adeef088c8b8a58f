/*
 * Turns each connectivity broadcast into a JSON payload and dispatches it to the activity's web
 * view as a page event, with no reply expected. The state comes from the active network at the
 * moment of the broadcast, not from the intent's extras. No active network, or no
 * ConnectivityManager, reports type 0 with isConnect false.
 */
package com.syvero.toongine.nativeapi.common.net.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.nativeapi.factory.ParamConfig;
import com.syvero.toongine.utils.event.EventNameConfig;

import org.json.JSONObject;

/**
 * Tells the page of network changes: event "event_net_onNetworkStatusChange" with {type,
 * isConnect} (type 0 unknown, 1 Wi-Fi, 2 4G, 3 2G, 4 3G).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private final ToongineActivity mActivity;

    public NetBroadcastReceiver(ToongineActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        JSONObject data = new JSONObject();
        try {
            // A network that is not connected always reports 0, even if it is Wi-Fi.
            data.put(ParamConfig.NETMODULE_CHANGE_TYPE, connected ? typeOf(info) : 0);
            data.put(ParamConfig.NETMODULE_CHANGE_ISCONNECT, connected);
        } catch (Exception e) {
            // JSONObject.put throws JSONException for a null key; in that case no event is sent.
            return;
        }
        // A change that arrives before the activity has its view is dropped.
        if (mActivity.getToongineView() != null) {
            mActivity.getToongineView().dispatch(EventNameConfig.EVENT_NET_ONNETWORKSTATUSCHANGE, data.toString(), null);
        }
    }

    private static int typeOf(NetworkInfo info) {
        // Wi-Fi is checked before any subtype. On mobile, e.g. HSPA gives 4 and LTE gives 2;
        // subtypes not listed, such as HSPAP or NR, fall to 0.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 2;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 4;
            default:
                return 0;
        }
    }
}
