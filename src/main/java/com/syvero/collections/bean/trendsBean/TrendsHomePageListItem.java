package com.syvero.collections.bean.trendsBean;

/**
 * A collected trend as the trends stream lists it (the trend and its author's card).
 */
public class TrendsHomePageListItem extends com.syvero.trends.bean.TrendsHomePageListItem {
}
