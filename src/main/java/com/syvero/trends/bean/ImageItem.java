package com.syvero.trends.bean;

/**
 * Data of the trends and collections screens.
 */
public class ImageItem {

}
