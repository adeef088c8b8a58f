/*
 * A plain event object with a result string and an int sourceCannel, set and read through
 * accessors with no checks.
 */
package com.syvero.content.bean.output;

/**
 * An RxBus event.
 */
public class ContentPublishEvent {
    private String result;
    private int sourceCannel;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getSourceCannel() {
        return sourceCannel;
    }

    public void setSourceCannel(int sourceCannel) {
        this.sourceCannel = sourceCannel;
    }
}
