package com.syvero.collections.bean.trendsBean;

/**
 * A collected trend's content (its rssContent JSON): the trends content's form.
 */
public class TrendsHomePageSocialContent extends com.syvero.content.bean.TrendsHomePageSocialContent {
}
