/*
 * Singleton that configures BaseProcessOperateMsg for single chats. The connect id is fixed to the
 * package name, and the handler is taken from the first creation.
 */
package com.solvotec.im.process.operate;

import android.os.Handler;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * Processor of recalls in single chats (operate type 62 on session type 52).
 */
public class ProcessSingleOperateMsg extends BaseProcessOperateMsg {
    private static ProcessSingleOperateMsg inStance;

    private ProcessSingleOperateMsg(Handler listenerHandler) {
        this.mConnectId = AppContextUtils.getAppContext().getPackageName();
        this.mListenerHandler = listenerHandler;
        this.mChatType = 52;
        this.mOperateType = 62;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Later calls ignore their
     * handler.
     */
    public static synchronized ProcessSingleOperateMsg getInStance(Handler listenerHandler) {
        if (inStance == null) {
            inStance = new ProcessSingleOperateMsg(listenerHandler);
        }
        return inStance;
    }
}
