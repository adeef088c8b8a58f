package com.syvero.content.bean.output;

/**
 * The answer to deleting a comment (status 1: deleted); the trends stream's answer, joined here.
 */
public class CommentDeleteResult extends com.syvero.trends.bean.CommentDeleteResult {
}
