/*
 * Singleton that configures BaseProcessOperateMsg for group chats. The connect id is fixed to the
 * package name, and the handler is taken from the first creation.
 */
package com.solvotec.im.process.operate;

import android.os.Handler;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * Processor of recalls in group chats (operate type 63 on session type 53).
 */
public class ProcessGroupOperateMsg extends BaseProcessOperateMsg {
    private static ProcessGroupOperateMsg inStance;

    private ProcessGroupOperateMsg(Handler listenerHandler) {
        this.mConnectId = AppContextUtils.getAppContext().getPackageName();
        this.mListenerHandler = listenerHandler;
        this.mChatType = 53;
        this.mOperateType = 63;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Later calls ignore their
     * handler.
     */
    public static synchronized ProcessGroupOperateMsg getInStance(Handler listenerHandler) {
        if (inStance == null) {
            inStance = new ProcessGroupOperateMsg(listenerHandler);
        }
        return inStance;
    }
}
