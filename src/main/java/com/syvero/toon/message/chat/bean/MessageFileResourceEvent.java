/*
 * Pairs one file bean with a selected flag in a single event object.
 */
package com.syvero.toon.message.chat.bean;

import com.solvotec.im.process.chat.MessageFileBean;

/**
 * Bus event: a file of the chat files screen was (un)selected.
 */
public class MessageFileResourceEvent implements java.io.Serializable {
    private MessageFileBean fileBean;
    /**
     * Defaults to false, so an event built without calling setSelected reads as an unselect.
     */
    private boolean selected;

    public MessageFileBean getFileBean() {
        return fileBean;
    }

    /**
     * Keeps the reference to the bean, not a copy.
     */
    public void setFileBean(MessageFileBean fileBean) {
        this.fileBean = fileBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
