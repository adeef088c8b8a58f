/*
 * Mutable holder for a local image path; path stays null until setPath is called.
 */
package com.syvero.user.common.tnp;

/**
 * A picture attached to a report or feedback: where it is on the device.
 */
public class ReportImageSource {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
