/*
 * Adds outputUrl to an upload's outcome; SYCloudUtil sets it to pubUrl only when the code is 0 and
 * leaves it null otherwise.
 */
package com.syvero.content.util.sycloud.bean;

/**
 * The cloud's answer to a voice upload: the upload's answer and the voice's playable url.
 */
public class UploadAudioResponse extends UpLoadResponse {
    private String outputUrl;

    public String getOutputUrl() {
        return outputUrl;
    }

    public void setOutputUrl(String outputUrl) {
        this.outputUrl = outputUrl;
    }
}
