/*
 * Wraps a list of ReadReceiptListResult entries. The list is returned as stored, so it is null
 * rather than empty when never set.
 */
package com.syvero.trends.bean;

import java.util.List;

/**
 * An answer of the content service: one page of who read a trend.
 */
public class ReadReceiptResult {

    private List<ReadReceiptListResult> readReceiptList;

    public List<ReadReceiptListResult> getReadReceiptList() {
        return readReceiptList;
    }

    public void setReadReceiptList(List<ReadReceiptListResult> readReceiptList) {
        this.readReceiptList = readReceiptList;
    }
}
