/*
 * Plain serializable holder of one album: its name, a count set separately from imageList, and the
 * pictures in it.
 */
package com.syvero.toon.mwap.utils.natives.album;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album (a media bucket) with its pictures.
 */
public class TNBImageBucket implements Serializable {

    public String bucketName;

    public int count;

    public List<TNBImageItem> imageList = new ArrayList<>();
}
