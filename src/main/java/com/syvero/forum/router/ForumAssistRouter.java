/*
 * Starts the rich detail screen directly with an explicit Intent rather than a router call,
 * passing the content, forum and feed ids as extras.
 */
package com.syvero.forum.router;

import android.app.Activity;
import android.content.Intent;

import com.syvero.forum.view.RichDetailActivity;

/**
 * Description : 圈子辅助功能路由
 */
public class ForumAssistRouter extends BaseModuleRouter{

    public void openRichDetailActivity(Activity activity, String contentId, String forumId, String feedId, int visitType, int requestCode){
        Intent intent = new Intent(activity, RichDetailActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("forumId", forumId);
        intent.putExtra("feedId", feedId);
        // The extra is added only for 0 or 1; any other value leaves it absent, so the screen
        // falls back to whatever default it reads.
        if (visitType == 0 || visitType == 1)
            intent.putExtra("visitType", visitType);
        // Any result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

}
