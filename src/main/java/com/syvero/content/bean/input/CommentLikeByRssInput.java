package com.syvero.content.bean.input;

/**
 * The comments and likes of some rssIds; the trends stream's input, joined here.
 */
public class CommentLikeByRssInput extends com.syvero.trends.bean.input.CommentLikeByRssInput {
}
