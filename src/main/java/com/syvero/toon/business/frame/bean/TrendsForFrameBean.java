package com.syvero.toon.business.frame.bean;

/**
 * The latest trends of a staff card for its profile page; the page shows the trends list
 * instead and reads nothing of this.
 */
public class TrendsForFrameBean {
}
