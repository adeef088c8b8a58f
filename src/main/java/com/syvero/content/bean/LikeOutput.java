package com.syvero.content.bean;

/**
 * A like of a trend (the liking card and its shown name); the trends stream's like, joined here.
 */
public class LikeOutput extends com.syvero.trends.bean.LikeOutput {
}
