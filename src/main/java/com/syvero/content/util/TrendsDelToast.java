package com.syvero.content.util;

/**
 * The prompt of a failed content request (deleted content or the server's message); the trends
 * stream's util, joined here.
 */
public class TrendsDelToast extends com.syvero.trends.util.TrendsDelToast {
}
