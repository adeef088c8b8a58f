/*
 * Plain serializable holder of one picture: its id, the path of its file and the path of its
 * thumbnail.
 */
package com.syvero.toon.mwap.utils.natives.album;

import java.io.Serializable;

/**
 * One picture of the device's albums: its file and its thumbnail file (null when it has none).
 */
public class TNBImageItem implements Serializable {

    public String imageId;

    public String imagePath;

    public String thumbnailPath;
}
