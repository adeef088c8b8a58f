/*
 * Posts one system notification per conversation and removes it again. setNotifyId turns a
 * conversation key into an int id with String.hashCode (a null key gives 0) and keeps it in the
 * singleton, so it must be called before setNotify. setNotify uses that id both as the
 * notification id and as the PendingIntent request code. cancel derives the same id from the same
 * key. The caller's defaults flags decide whether the notification itself plays sound or vibrates.
 */
package com.syvero.toon.message.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.syvero.toon.common.utils.AppContextUtils;
import com.solvotec.im.R;

/**
 * The system notifications of new messages: one a conversation (its id comes from the
 * conversation's key), opening the chat through the intent given.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "im_messages";
    /** The intent extras PushReceiver puts the title and text in (PUSH_TITLE, PUSH_CONTENT). */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    /**
     * Single shared instance, so mNotifyId is one value for all callers; it stays 0 until
     * setNotifyId is called.
     */
    private static final NotificationUtils sInstance = new NotificationUtils();
    private int mNotifyId;

    public static NotificationUtils getInstance() {
        return sInstance;
    }

    /**
     * The notification posted next belongs to this conversation key (it replaces that
     * conversation's earlier one).
     */
    public void setNotifyId(String key) {
        mNotifyId = key == null ? 0 : key.hashCode();
    }

    /**
     * Posts a notification whose title and text are the intent's extras, a tap starting the intent.
     *
     * @param defaults Notification defaults (sound, vibration...)
     */
    public void setNotify(Intent intent, int defaults) {
        Context context = AppContextUtils.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O, so the check runs on every post; on older versions
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The intent is started from the application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own Intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras don't make PendingIntents differ, so with one shared request code
        // FLAG_UPDATE_CURRENT would rewrite every conversation's pending intent with the latest
        // extras; the per-conversation request code keeps each notification opening its own chat.
        PendingIntent pending = PendingIntent.getActivity(context, mNotifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.business_notice_avatar)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_CONTENT))
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // An earlier notification with the same id is replaced, so a conversation shows only its
        // latest message.
        manager.notify(mNotifyId, builder.build());
    }

    /**
     * @param notifyKey the conversation key the notification was posted for
     */
    public void cancel(String notifyKey) {
        // Must match the derivation in setNotifyId, e.g. key "a" gives hashCode 97 in both.
        int notifyId = notifyKey == null ? 0 : notifyKey.hashCode();
        NotificationManager manager = (NotificationManager) AppContextUtils.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }

    public void cancelAll() {
        NotificationManager manager = (NotificationManager) AppContextUtils.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Reflects whether the user allows this app's notifications at all.
     */
    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
