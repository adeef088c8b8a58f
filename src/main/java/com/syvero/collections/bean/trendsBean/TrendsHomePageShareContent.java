package com.syvero.collections.bean.trendsBean;

/**
 * A collected shared trend's content (title and icon of what was shared): the trends form.
 */
public class TrendsHomePageShareContent extends com.syvero.trends.bean.TrendsHomePageShareContent {
}
