package com.syvero.collections.bean.trendsBean;

/**
 * Data of the trends and collections screens.
 */
public class FileInfo {
    private String fileFormat;
    private String fileImg;

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFileImg() {
        return fileImg;
    }

    public void setFileImg(String fileImg) {
        this.fileImg = fileImg;
    }
}
