package com.syvero.content.bean;

/**
 * A comment of a trend (its card, reply target, text and pictures); the trends stream's comment,
 * joined here.
 */
public class CommentOutput extends com.syvero.trends.bean.CommentOutput {
}
