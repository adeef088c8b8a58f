package com.syvero.content.bean.input;

/**
 * Delete a comment (the commenting card, the comment); the trends stream's input, joined here.
 */
public class CommentDeleteInput extends com.syvero.trends.bean.CommentDeleteInput {
}
