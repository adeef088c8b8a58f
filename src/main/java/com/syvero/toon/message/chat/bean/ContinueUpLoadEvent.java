/*
 * Wraps one chat message bean as an event so a receiver can act on that message.
 */
package com.syvero.toon.message.chat.bean;

import com.solvotec.im.process.chat.ChatMessageBean;

/**
 * Bus event: send again a file message whose upload stopped.
 */
public class ContinueUpLoadEvent implements java.io.Serializable {
    private ChatMessageBean msgBean;

    public ChatMessageBean getMsgBean() {
        return msgBean;
    }

    /**
     * Keeps the reference rather than a copy, so later changes to the bean are seen by whoever
     * reads the event.
     */
    public void setMsgBean(ChatMessageBean msgBean) {
        this.msgBean = msgBean;
    }

}
