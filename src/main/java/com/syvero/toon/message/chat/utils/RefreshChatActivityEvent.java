/*
 * Is a plain holder posted on a bus: the sender sets refreshType and the affected messages, and
 * receivers read them back. Nothing here checks the type's value, and msgBeans stays null until
 * set.
 */
package com.syvero.toon.message.chat.utils;

import com.solvotec.im.process.chat.ChatMessageBean;
import java.util.List;

/**
 * Bus event: messages of the open chat were removed or changed (refreshType says how).
 */
public class RefreshChatActivityEvent implements java.io.Serializable {
    private int refreshType;
    private List<ChatMessageBean> msgBeans;

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public List<ChatMessageBean> getMsgBeans() {
        return msgBeans;
    }

    public void setMsgBeans(List<ChatMessageBean> msgBeans) {
        this.msgBeans = msgBeans;
    }

}
