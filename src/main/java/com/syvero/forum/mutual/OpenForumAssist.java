/*
 * Starts the forum screens from a caller's Activity, with no state kept between calls. Three
 * methods build an explicit Intent with string and int extras and start it for a result under the
 * caller's request code, so the caller's onActivityResult can match the answer on that code. One
 * method delegates to ForumFeedProvider. The last one hands a parameter map to the forumProvider
 * path of AndroidRouter.
 */
package com.syvero.forum.mutual;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.forum.view.CreateForumActivity;
import com.syvero.forum.view.RichDetailActivity;

import java.util.HashMap;
import java.util.Map;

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
        // The extra keys differ from the parameter names: forumName goes out as "groupName" and
        // source as "mGroupSource". The key strings, not the parameter names, are what the create
        // screen is given.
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
        // Only the argument order changes here: the provider takes feedId before forumId, the
        // reverse of this method's parameters.
        new ForumFeedProvider().toForumMainActivity_1(activity, feedId, forumId, source, requestCode);
    }

    /**
     * A post's detail page.
     *
     * @param visitType   how the page was reached, read by its presenter as "visitType"
     * @param requestCode the request code the page answers with
     */
    public static void openRichDetailActivity(Activity activity, String contentId, String forumId, String feedId,
                                              int visitType, int requestCode) {
        Intent intent = new Intent(activity, RichDetailActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("forumId", forumId);
        intent.putExtra("feedId", feedId);
        // visitType is the only int extra on this Intent, so the detail page must read it with an
        // int getter while the other three are strings.
        intent.putExtra("visitType", visitType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The forum's info page (ForumInfoActivity, named as the post list names it), seen with the
     * card visitFeedId.
     */
    public void openForumInfoActivity(Activity activity, String visitFeedId, String forumId, String backTitle,
                                      int requestCode) {
        Intent intent = new Intent();
        // The target is named by a class-name string rather than a class literal, so renaming that
        // activity is not caught at compile time and fails only when this Intent is started.
        intent.setClassName(activity, "com.syvero.forum.view.ForumInfoActivity");
        intent.putExtra("visitFeedId", visitFeedId);
        // The forum id travels under "beVisitFeedId", the key for the card being visited, next to
        // the viewer's card under "visitFeedId".
        intent.putExtra("beVisitFeedId", forumId);
        intent.putExtra("backTitle", backTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The forum's announcements, through the forum provider.
     *
     * @param aspect the visitor's relation to the forum
     */
    public void openGroupAnnouncement(Activity activity, int aspect, String cardFeedId, String forumId, int requestCode) {
        // Everything, including the Activity and the request code, reaches the router as untyped
        // map values. The key names and the boxed Integer types are what the provider side has to
        // match.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("aspect", aspect);
        params.put("cardFeedId", cardFeedId);
        params.put("forumId", forumId);
        params.put("requestCode", requestCode);
        AndroidRouter.open("toon", "forumProvider", "/openGroupAnnouncement", params).call();
    }
}
