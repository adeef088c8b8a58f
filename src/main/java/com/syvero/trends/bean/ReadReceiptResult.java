package com.syvero.trends.bean;

import java.util.List;

/**
 * An answer of the content service.
 */
public class ReadReceiptResult {
    private List<String> readReceiptList;

    public List<String> getReadReceiptList() {
        return readReceiptList;
    }

    public void setReadReceiptList(List<String> readReceiptList) {
        this.readReceiptList = readReceiptList;
    }
}
