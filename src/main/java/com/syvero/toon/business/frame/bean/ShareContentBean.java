/*
 * Chat share content with the forum's channel added.
 */
package com.syvero.toon.business.frame.bean;

/**
 * A card shared into a chat or a forum: the chat's share content, and the forum's channel
 * (1 a card).
 */
public class ShareContentBean extends com.syvero.toon.message.moudle.bean.ShareContentBean {

    /**
     * Kept as a string, so the channel is compared as text.
     */
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
