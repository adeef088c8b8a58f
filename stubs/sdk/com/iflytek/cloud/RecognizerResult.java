// Stand-in for the iFlytek speech SDK: one result of a dictation session, as the SDK's JSON text.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
