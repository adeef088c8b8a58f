/*
 * Holds one row of the sent-packet list. Gson fills it from the service's JSON in LuckyMoneyModel,
 * and the send adapter reads it.
 */
package com.syvero.toonpay.luckymoney.bean;

/**
 * A red packet the user sent: the packet, the card it was sent from, the amount (cents), how many and when.
 */
public class TNPGetListSendPacketOutput {

    private String redPacketId;
    private String feedId;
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

    public String getFeedId() {
        return feedId;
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
