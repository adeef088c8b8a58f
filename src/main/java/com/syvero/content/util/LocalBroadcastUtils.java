/*
 * Wraps LocalBroadcastManager so that one instance holds at most one receiver. Registering again
 * first drops the earlier receiver. The stored application context is what unregisterReceiver
 * later uses to remove it. A caller registers with an action and a callback, sends through
 * sendLocalBroadcast, and calls unregisterReceiver when it no longer wants the action.
 */
package com.syvero.content.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * One local broadcast receiver at a time, and sending local broadcasts.
 */
public class LocalBroadcastUtils {

    private Context mContext;
    private BroadcastReceiver mReceiver;

    /**
     * Receives the action until unregisterReceiver.
     */
    public void registerReceiver(Context context, String action, final LocalBroadcastReciveInterface receive) {
        // Removes the receiver of any earlier call, so only one action is listened to at a time.
        unregisterReceiver();
        // Keeping the application context means this field does not hold on to the caller's
        // activity.
        mContext = context.getApplicationContext();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receive.onReceive(context, intent);
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(action));
    }

    public void unregisterReceiver() {
        // Before any registration both fields are null and nothing is removed; clearing mReceiver
        // makes a second call a no-op.
        if (mContext != null && mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
        mReceiver = null;
    }

    /**
     * Sends the intent as a local broadcast of the action.
     */
    public void sendLocalBroadcast(Context context, Intent intent, String action) {
        // A null intent is replaced with an empty one; a given intent has its action overwritten.
        Intent broadcast = intent == null ? new Intent() : intent;
        broadcast.setAction(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public interface LocalBroadcastReciveInterface {

        void onReceive(Context context, Intent intent);
    }
}
