/*
 * A process-wide singleton between the IM box and the screens. startCenter makes it the packet
 * receiver and logs in. onPacket routes each packet by chat type to a processor that reports back
 * through mHandler, and handleMessage fans the messages out to every listener on the main thread.
 * Acks are forwarded to MsgSendModel, and notifySendResult posts send outcomes to the same
 * listeners. A started-activity counter tracks the foreground and reruns startCenter when the app
 * comes back to it.
 */
package com.syvero.toon.message.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.process.BaseProcessChatMessageImp;
import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.ProcessChatRebotMsg;
import com.solvotec.im.process.chat.ProcessGroupChatMsg;
import com.solvotec.im.process.chat.ProcessSingleChatMsg;
import com.solvotec.im.process.operate.ProcessGroupOperateMsg;
import com.solvotec.im.process.operate.ProcessSingleOperateMsg;
import com.solvotec.im.process.utils.MessageMsgUtils;
import com.solvotec.im.service.MessageManager;
import com.solvotec.im.service.PushPacketModel;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The center: it takes what the box receives (messages, acks, connect statuses), hands each message
 * to the processor of its session type, and tells the screens on the main thread. It logs the
 * signed-in user in to the box and follows whether the app is in the foreground.
 */
public class MsgServiceManager implements PushPacketModel.PacketReceiver {
    private static final String TAG = MsgServiceManager.class.getSimpleName();

    /**
     * A screen that shows messages.
     */
    public interface OnMessageListener {
        /** New messages stored for a conversation (one or a batch). */
        void onReceiveMessages(List<ChatMessageBean> messages);

        /**
         * @param sendStatus 1 sent, 2 failed
         */
        void onSendResult(String msgId, int chatType, int sendStatus, long seqId, int code);
    }

    private static volatile MsgServiceManager sInstance;
    /**
     * CopyOnWriteArrayList lets listeners add or remove themselves during a dispatch, because each
     * loop walks a snapshot.
     */
    private final List<OnMessageListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Started activities minus stopped ones; changed only by the lifecycle callbacks and by
     * unregisterActivityListener.
     */
    private int mStartedActivities;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            List<ChatMessageBean> messages = null;
            // Three cases: a single message, a batch list, or any other what that carries one
            // bean. Anything else dispatches nothing.
            if (msg.what == BaseProcessChatMessageImp.WHAT_MESSAGE && msg.obj instanceof ChatMessageBean) {
                messages = new ArrayList<>();
                messages.add((ChatMessageBean) msg.obj);
            } else if (msg.what == BaseProcessChatMessageImp.WHAT_MESSAGES && msg.obj instanceof List) {
                // The batch list is passed on as is, so all listeners share the same list.
                messages = (List<ChatMessageBean>) msg.obj;
            } else if (msg.obj instanceof ChatMessageBean) {
                messages = new ArrayList<>();
                messages.add((ChatMessageBean) msg.obj);
            }
            if (messages != null) {
                for (OnMessageListener listener : mListeners) {
                    listener.onReceiveMessages(messages);
                }
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks mLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
            // Only the step from 0 to 1 reconnects; switching between activities does not.
            if (mStartedActivities == 1) {
                // back in the foreground: make sure the connection is up
                startCenter(activity.getApplicationContext());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at 0, so a stop without a counted start, as for an activity started before
            // registration, can't drive it negative.
            mStartedActivities = Math.max(0, mStartedActivities - 1);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static MsgServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (MsgServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgServiceManager();
                }
            }
        }
        return sInstance;
    }

    public void addMessageListener(OnMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(OnMessageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Takes the box's packets from now on and logs the signed-in user in.
     */
    public void startCenter(Context context) {
        // Set before the user check, so packets are received here even while no user is signed in.
        PushPacketModel.getInstance().setPacketReceiver(this);
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        String token = SharedPreferencesUtil.getInstance().getToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            IMLog.log_i(TAG, "no signed-in user, the IM connection waits");
            return;
        }
        // The box service is started only once; later calls just log in again.
        if (MessageManager.getInstance().getContext() == null) {
            MessageManager.getInstance().startBoxService(context);
        }
        String connectId = context.getPackageName();
        MessageManager.getInstance().login(connectId, userId, token);
        // The flush for the same connect id runs only after the login call.
        PushPacketModel.getInstance().flushCachedPackets(connectId);
    }

    /**
     * Logs out of the IM server (sign-out).
     */
    public void stopTMTP() {
        Context context = MessageManager.getInstance().getContext();
        if (context != null) {
            MessageManager.getInstance().logout(context.getPackageName());
        }
    }

    public void registerActivityListener(Application application) {
        if (application == null) {
            return;
        }
        // Unregistering first means repeated calls still leave the callbacks registered only once.
        application.unregisterActivityLifecycleCallbacks(mLifecycle);
        application.registerActivityLifecycleCallbacks(mLifecycle);
        // Connects right away instead of waiting for the next activity start.
        startCenter(application);
    }

    public void unregisterActivityListener(Application application) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(mLifecycle);
        }
        // Reset so that a later registration counts from zero.
        mStartedActivities = 0;
    }

    public boolean isAppForeground() {
        return mStartedActivities > 0;
    }

    @Override
    public void onPacket(String connectId, PacketMsg packetMsg) {
        MessageBean messageBean = MessageMsgUtils.buildMessageBeanWithPacketMsg(packetMsg);
        // Packets that can't be turned into a message bean are dropped without logging.
        if (messageBean == null) {
            return;
        }
        try {
            switch (messageBean.getChatType()) {
                case 51:
                    // The 51 processor is taken with a false flag; the others take only the
                    // handler.
                    ProcessChatRebotMsg.getInStance(mHandler, false).processMessage(messageBean);
                    break;
                case 52:
                    ProcessSingleChatMsg.getInStance(mHandler).processMessage(messageBean);
                    break;
                case 50:
                // Types 50 and 53 share the group processor.
                case 53:
                    ProcessGroupChatMsg.getInStance(mHandler).processMessage(messageBean);
                    break;
                case 62:
                    ProcessSingleOperateMsg.getInStance(mHandler).processMessage(messageBean);
                    break;
                case 63:
                    ProcessGroupOperateMsg.getInStance(mHandler).processMessage(messageBean);
                    break;
                default:
                    IMLog.log_i(TAG, "no processor for type " + messageBean.getChatType());
                    break;
            }
        } catch (Exception e) {
            // Caught so that one failing packet doesn't stop the delivery of later ones.
            IMLog.log_e(TAG, e, "process packet is failed");
        }
    }

    @Override
    public void onAck(String connectId, String msgId, long seqId, int type, int retcode) {
        // The packet type is passed on as the chat type.
        MsgSendModel.getInstance().onAck(msgId, seqId, type, retcode);
    }

    @Override
    public void onConnectStatus(String connectId, int status, int reason) {
        IMLog.log_i(TAG, "connect status " + status + " (" + reason + ")");
    }

    /**
     * Tells the screens, on the main thread, how a send ended.
     */
    void notifySendResult(final String msgId, final int chatType, final int sendStatus, final long seqId,
                          final int code) {
        // Posted even when called on the main thread, so listeners always run after the caller has
        // returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMessageListener listener : mListeners) {
                    listener.onSendResult(msgId, chatType, sendStatus, seqId, code);
                }
            }
        });
    }
}
