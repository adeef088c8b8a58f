package com.syvero.toon.business.frame.bean;

/**
 * A picture attached to a report; the same as the feedback's.
 */
public class ReportImageSource extends com.syvero.user.common.tnp.ReportImageSource {
}
