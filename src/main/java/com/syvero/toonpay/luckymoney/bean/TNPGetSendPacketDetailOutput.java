/*
 * Holds the total of sent packets that LuckyMoneyModel.getSendDetail parses with Gson; the amount
 * stays a text string.
 */
package com.syvero.toonpay.luckymoney.bean;

/**
 * The year's total of the red packets sent: the amount in cents and how many.
 */
public class TNPGetSendPacketDetailOutput {

    private String amount;
    private int count;

    public String getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }
}
