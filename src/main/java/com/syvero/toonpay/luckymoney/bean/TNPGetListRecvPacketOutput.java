/*
 * Holds one row of the received-packet list. Gson fills it from the service's JSON in
 * LuckyMoneyModel, and the receive adapter reads it.
 */
package com.syvero.toonpay.luckymoney.bean;

/**
 * A red packet the user received: the packet, the sender's card, the amount (cents) and when.
 */
public class TNPGetListRecvPacketOutput {

    private String redPacketId;
    private String userFeedId;
    private String title;
    /**
     * A decimal string of cents, such as "150", that the adapter parses into an integer.
     */
    private String amount;
    /**
     * Milliseconds, formatted by the adapter as "MM-dd HH:mm", e.g. "03-07 14:05".
     */
    private long time;

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getUserFeedId() {
        return userFeedId;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }
}
