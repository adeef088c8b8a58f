/*
 * Copies the type and cause of a library FailReason into this package's subclass, so listeners
 * here need only one type.
 */
package com.syvero.toon.core.utils.imageloader.core.assist;

/**
 * Why an image could not be loaded (Universal Image Loader's FailReason).
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
