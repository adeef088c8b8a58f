/*
 * Opens the customer-service chat through the IM SDK. The shared CommonConfigs.isKFSDK flag
 * decides the path: when it is set, init fetches the peer list straight away. When it is not set,
 * init loads emoji text on one pool thread and initializes the SDK on another. On success the SDK
 * callback sets the flag and fetches peers. The number of peers then chooses between a selection
 * dialog, a direct chat with one peer, or a chat with no peer id. All failures are only logged.
 */
package com.syvero.toon.user.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.m7.imkfsdk.chat.ChatActivity;
import com.m7.imkfsdk.chat.PeerDialog;
import com.m7.imkfsdk.utils.FaceConversionUtil;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.syvero.toon.common.configs.CommonConfigs;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.solvotec.logger.log.ToonLog;

import java.io.Serializable;
import java.util.List;

/**
 * 客服入口：初始化客服 sdk 并进入客服聊天
 */
public class CustomServiceUtils {
    /**
     * isKFSDK becomes true only inside oninitSuccess, so a second call before that callback starts
     * another SDK initialization.
     */
    public void init(Context context) {
        if (CommonConfigs.isKFSDK) {
            getPeers(context);
        } else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    //新线程初始化表情
                    FaceConversionUtil.getInstace().getFileText(AppContextUtils.getAppContext());
                }
            });
          // Emoji loading and SDK initialization run as separate pool tasks with no ordering
          // between them, so chat may open before emoji text is ready.
          startKFService(context);
        }
    }

    /**
     * 获取客服
     * context 上下文
     */
    private void getPeers(final Context context) {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {

            @Override
            public void onSuccess(List<Peer> peers) {

                ToonLog.log_d("CustomServiceUtils", "getPeers  success");
                // Example: three peers open the dialog, one peer opens chat with that peer's id,
                // and an empty list opens chat with peerId "".
                if (peers.size() > 1) {
                    // 跳转到客服列表页
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    // The cast depends on the SDK's list being Serializable; otherwise it throws
                    // ClassCastException.
                    bundle.putSerializable("Peers", (Serializable) peers);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    // This branch requires context to be an Activity, because the cast fails for
                    // an application context.
                    dialog.show(((Activity) context).getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    // 直接连接客服
                    startChatActivity(context, peers.get(0).getId());
                } else {
                    // 未指定客服，直接进入聊天
                    startChatActivity(context, "");
                }

            }

            // No retry or user feedback follows a failure here, so the user simply stays on the
            // current screen.
            @Override
            public void onFailed() {
                // getPeers failed
                ToonLog.log_d("CustomServiceUtils", "getPeers  fail");
            }
        });
    }

    /**
     * 初始化sdk
     */
    private void startKFService(final Context context) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //监听sdk初始化的过程
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        //sdk初始化成功，拉取客服信息
                        CommonConfigs.isKFSDK = true;
                        getPeers(context);
                        ToonLog.log_d("CustomServiceUtils", "sdk init success");
                    }

                    @Override
                    public void onInitFailed() {
                        // Resetting the flag sends the next init call through SDK initialization
                        // again.
                        CommonConfigs.isKFSDK = false;
                        ToonLog.log_d("CustomServiceUtils", "sdk init fail,please make sure accssid");
                        //sdk初始化失败，检查accsessid信息

                    }
                });
                String userName = SharedPreferencesUtil.getInstance().getMobile();
                String userId = SharedPreferencesUtil.getInstance().getUserId();
                // The listener is registered before this call so that the success or failure
                // result reaches it, and the stored mobile number is passed as the user name.
                IMChatManager.getInstance().init(context, "com.imkfsdk.toon.msgreceiver", CommonConfigs.ACCESSID, userName, userId);

            }
        });

    }


    /**
     * 启动聊天页面
     */
    private void startChatActivity(Context context, String peerId) {
        final Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.putExtra("PeerId", peerId);
        // Android requires this flag when startActivity is called from a non-Activity context.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chatIntent);

    }
}
