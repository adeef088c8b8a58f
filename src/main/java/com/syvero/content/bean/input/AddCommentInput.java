package com.syvero.content.bean.input;

/**
 * A comment on a trend or a reply to a comment; the trends stream's input, joined here.
 */
public class AddCommentInput extends com.syvero.trends.bean.input.AddCommentInput {
}
