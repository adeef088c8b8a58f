/*
 * Immutable pair of a file format's display name and an int icon value, both fixed at construction
 * and only read back through the getters.
 */
package com.syvero.collections.bean.trendsBean;

/**
 * A file's kind as a row shows it: its format name and its icon.
 */
public class FileInfo {
    private String fileFormat;
    private int fileImg;

    public FileInfo(String fileFormat, int fileImg) {
        this.fileFormat = fileFormat;
        this.fileImg = fileImg;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public int getFileImg() {
        return fileImg;
    }
}
