/*
 * Serializable wrapper around a list of MessageImageBean, so the whole list travels as one object;
 * the setter keeps the given list itself, not a copy.
 */
package com.syvero.toon.message.chat.bean;

import com.solvotec.im.process.chat.MessageImageBean;
import java.util.List;

/**
 * The pictures of a chat, handed to the picture viewer.
 */
public class ChatImageListBean implements java.io.Serializable {
    private List<MessageImageBean> imageBeanList;

    public List<MessageImageBean> getImageBeanList() {
        return imageBeanList;
    }

    public void setImageBeanList(List<MessageImageBean> imageBeanList) {
        this.imageBeanList = imageBeanList;
    }

}
