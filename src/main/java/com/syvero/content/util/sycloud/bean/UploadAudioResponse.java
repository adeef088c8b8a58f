package com.syvero.content.util.sycloud.bean;

/**
 * Data of the trends and collections screens.
 */
public class UploadAudioResponse {
    private String filePath;
    private String outputUrl;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOutputUrl() {
        return outputUrl;
    }

    public void setOutputUrl(String outputUrl) {
        this.outputUrl = outputUrl;
    }
}
