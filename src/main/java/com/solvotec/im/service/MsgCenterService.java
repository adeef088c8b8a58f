/*
 * Android service whose start command hands the application context to
 * MsgServiceManager.startCenter and asks the system to restart it after it is killed; it offers no
 * binding. startInProcess makes the same call directly for callers in the same process.
 */
package com.solvotec.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvero.toon.message.utils.MsgServiceManager;
import com.solvotec.im.utils.log.IMLog;

/**
 * The center service (action {@code R.string.start_center_service_action}): while it runs, the
 * messages the box receives are processed in this process and the signed-in user stays logged in
 * to the IM server.
 */
public class MsgCenterService extends Service {
    private static final String TAG = MsgCenterService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        IMLog.log_i(TAG, "center service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MsgServiceManager.getInstance().startCenter(getApplicationContext());
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Runs the center's work now, in this process, without waiting for the system to start the
     * service (the host runs box and center in its one process).
     */
    public static void startInProcess(android.content.Context context) {
        MsgServiceManager.getInstance().startCenter(context.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
