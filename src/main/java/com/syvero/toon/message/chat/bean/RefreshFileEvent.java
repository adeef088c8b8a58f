/*
 * Carries a refresh kind together with a file bean or a picture bean in one event object.
 */
package com.syvero.toon.message.chat.bean;

import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;

/**
 * Bus event: a file or picture of a message changed (refreshType says how).
 */
public class RefreshFileEvent implements java.io.Serializable {
    /**
     * An int code whose values are not defined in this class; it defaults to 0 when unset.
     */
    private int refreshType;
    /**
     * fileBean and imageBean are independent fields and both start null, so a reader checks each
     * for null rather than assuming which one was filled.
     */
    private MessageFileBean fileBean;
    private MessageImageBean imageBean;

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public MessageFileBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(MessageFileBean fileBean) {
        this.fileBean = fileBean;
    }

    public MessageImageBean getImageBean() {
        return imageBean;
    }

    public void setImageBean(MessageImageBean imageBean) {
        this.imageBean = imageBean;
    }

}
