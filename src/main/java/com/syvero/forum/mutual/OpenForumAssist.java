package com.syvero.forum.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.forum.view.CreateForumActivity;

/**
 * Opens the forum screens that other screens start.
 */
public class OpenForumAssist {

    /**
     * The create-forum screen; it answers RESULT_OK with the new forum's "forumId" and the owning
     * card's "feedId".
     */
    public void openCreateForumActivity(Activity activity, String feedId, String forumName, String source,
                                        int requestCode) {
        Intent intent = new Intent(activity, CreateForumActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("groupName", forumName);
        intent.putExtra("mGroupSource", source);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * After a forum was created: its home page.
     */
    public void showCreateForumSuccessView(Activity activity, String forumId, String feedId, String source,
                                           int requestCode) {
        new ForumFeedProvider().toForumMainActivity_1(activity, feedId, forumId, source, requestCode);
    }

    /**
     * A post's detail page (forum's RichDetailActivity, named here so this class does not wait for it).
     *
     * @param visitType   how the page was reached, read by its presenter as "visitType"
     * @param requestCode the request code the page answers with
     */
    public static void openRichDetailActivity(Activity activity, String contentId, String forumId, String feedId,
                                              int visitType, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.forum.view.RichDetailActivity");
        intent.putExtra("contentId", contentId);
        intent.putExtra("forumId", forumId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("visitType", visitType);
        activity.startActivityForResult(intent, requestCode);
    }
}
