/*
 * Carries one chat background path as an event object; the sender sets it and a receiver reads it,
 * and it stays null until set.
 */
package com.syvero.toon.message.chat.bean;

/**
 * Bus event: a chat background was set; chatBackground is the picture path.
 */
public class ChatSetBgEvent implements java.io.Serializable {
    /**
     * Stored as given, with no check that the path exists or is non-empty.
     */
    private String chatBackground;

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

}
