/*
 * Adds two requests to the inherited comment helpers. deleteComment and getCommentList each POST
 * their input bean to a path of the trends service through TrendsRequest. Each hands back an
 * Observable of the answer, parsed into the given output class.
 */
package com.syvero.content.util;

import com.syvero.content.bean.input.CommentDeleteInput;
import com.syvero.content.bean.input.CommentLikeByRssInput;
import com.syvero.content.bean.output.CommentDeleteResult;
import com.syvero.content.bean.output.CommentLikeByRssOutput;
import com.syvero.trends.model.TrendsRequest;

import rx.Observable;

/**
 * Comments of trends on a card's profile page: sending one (sendComment and its
 * SendCommentListener are the trends stream's), deleting one, and the comments and likes of
 * rssIds in this page's beans.
 */
public class TrendsCommentUtil extends com.syvero.trends.util.TrendsCommentUtil {

    /**
     * Deletes a comment.
     */
    public static Observable<CommentDeleteResult> deleteComment(CommentDeleteInput input) {
        return TrendsRequest.post("/user/deleteComment", input, CommentDeleteResult.class);
    }

    /**
     * The comments and likes of the rssIds.
     */
    public static Observable<CommentLikeByRssOutput> getCommentList(CommentLikeByRssInput input) {
        // One request returns both the comments and the likes for every rssId in the input, so a
        // page can fill all its rows from a single answer.
        return TrendsRequest.post("/user/getCommentLikeByRssIds", input, CommentLikeByRssOutput.class);
    }
}
