package com.syvero.trends.bean;

/**
 * An answer of the content service.
 */
public class ReadReceiptListResult {
    private String receiptId;

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
}
