package com.syvero.content.bean;

/**
 * Counts (and with commentFlag 1 the comments and likes) of some trends as a card sees them; the
 * trends stream's input, joined here.
 */
public class LikeCommentNumInput extends com.syvero.trends.bean.LikeCommentNumInput {
}
