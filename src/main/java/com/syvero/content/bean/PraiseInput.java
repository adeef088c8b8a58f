package com.syvero.content.bean;

/**
 * Like or take back the like of a trend (feedId, rssId); the trends stream's input, joined here.
 */
public class PraiseInput extends com.syvero.trends.bean.PraiseInput {
}
