/*
 * Restarts or starts background services after the broadcasts that ask for it. Each action is
 * checked on its own: a restart request starts the message center service only for a logged-in
 * user when it isn't running; a stopped box service is restarted only while the app is in the
 * foreground; a started box service registers the activity listener once login, user id and at
 * least one notice app are all present.
 */
package com.syvero.toon.message.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.solvotec.im.R;
import com.solvotec.im.service.MessageManager;
import com.solvotec.im.service.MsgCenterService;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.log.IMLog;

/**
 * 根据收到的广播重启或启动后台服务
 */

public class RestartReceiver extends BroadcastReceiver {
    private static final String TAG = RestartReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        IMLog.log_d(TAG, "onReceive: " + intent.getAction());
        if (TextUtils.equals(intent.getAction(),context.getString(R.string.restart_center_service_action))){
            // Without a stored user id there is no session to serve, so the service isn't started.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())){
                if (!AppContextUtils.isServiceRunningInContext(context, MsgCenterService.class.getName(), context.getPackageName())) {
                    Intent centerIntent = new Intent(String.format(context.getResources().getString(R.string.start_center_service_action),context.getPackageName()));
                    // Setting the package makes this an explicit request to the app's own service.
                    centerIntent.setPackage(context.getPackageName());
                    context.startService(centerIntent);
                }
            }
        }
        //当box服务停止且应用在前台时，重启服务
        if (TextUtils.equals(intent.getAction(),context.getString(R.string.stop_box_service_broadcast_action))){
            if (MsgServiceManager.getInstance().isAppForeground()){
                MessageManager.getInstance().startBoxService(AppContextUtils.getAppContext());
            }
        }
        //收到启动box服务的广播时，注册Activity监听
        if (TextUtils.equals(intent.getAction(),context.getString(R.string.start_box_service_broadcast_action))){
            // All three must hold: login succeeded, a user id is stored and at least one notice
            // app is stored locally.
            if (SharedPreferencesUtil.getInstance().getIsLoginSuccess()
                    && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())
                    &&new NoticeCatalogModel().getAppCount()>0){
                MsgServiceManager.getInstance().registerActivityListener(IMContextUtils.getApplication());
            }
        }
    }
}
