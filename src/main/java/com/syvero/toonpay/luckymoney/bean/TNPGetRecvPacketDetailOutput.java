/*
 * Holds the total of received packets that LuckyMoneyModel.getRecvDetail parses with Gson; the
 * amount stays a text string.
 */
package com.syvero.toonpay.luckymoney.bean;

/**
 * The year's total of the red packets received: the amount in cents and how many.
 */
public class TNPGetRecvPacketDetailOutput {

    private String amount;
    private int count;

    public String getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }
}
