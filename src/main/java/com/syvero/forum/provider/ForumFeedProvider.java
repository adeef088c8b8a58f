package com.syvero.forum.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.model.MyForumDB;
import com.syvero.forum.view.ContactForumActivity;
import com.syvero.forum.view.ForumFromWorkBenchActivity;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.syvero.toon.router.provider.group.TNPGroupOutputForm;

/**
 * The forum module's routes (toon://forumProvider/...): the user's forums, a forum's home page and
 * what is stored about the user's forums.
 */
@RouterModule(host = "forumProvider", scheme = "toon")
public class ForumFeedProvider {

    /**
     * The forums of the card (of all the user's cards for "-1") from the contacts tab.
     */
    @RouterPath("/openContactForumActivity")
    public void openContactForumActivity(Activity activity, String feedId, int source, int type, String title,
                                         int requestCode) {
        Intent intent = new Intent(activity, ContactForumActivity.class);
        intent.putExtra("feedId", TextUtils.isEmpty(feedId) ? "-1" : feedId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The forums the card is in, with joining and creating (the workbench's "小组").
     */
    @RouterPath("/toForumRelationActivity")
    public void toForumRelationActivity(Activity activity, String feedId, String cardName, int enterType) {
        Intent intent = new Intent(activity, ForumFromWorkBenchActivity.class);
        intent.putExtra("feedId", TextUtils.isEmpty(feedId) ? "-1" : feedId);
        activity.startActivity(intent);
    }

    /**
     * The relation of a card with one forum: that forum's home page, else the card's forums.
     */
    @RouterPath("/toForumRelationActivity")
    public void toForumRelationActivity(Activity activity, String myFeedId, String forumFeedId) {
        if (TextUtils.isEmpty(forumFeedId)) {
            toForumRelationActivity(activity, myFeedId, "", 0);
        } else {
            toForumMainActivity_1(activity, myFeedId, forumFeedId, "", 0);
        }
    }

    /**
     * A forum's home page, seen with the card visitFeedId; the result comes back with requestCode.
     */
    public void toForumMainActivity_1(Activity activity, String visitFeedId, String forumId, String groupSource,
                                      int requestCode) {
        Intent intent = new Intent(activity, ForumMainChangeActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("forumId", forumId);
        intent.putExtra("mGroupSource", groupSource);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the card's permission in the forum as stored ("1" moderator, "2" manager, "3"
     * member), -1 when it is not in it
     */
    @RouterPath("/getPermissionType")
    public Integer getPermissionType(String cardFeedId, String groupFeedId) {
        return MyForumDB.getInstance().getPermissionType(cardFeedId, groupFeedId);
    }

    /**
     * @return the stored forums of the card (of all my cards for an empty feedId)
     */
    @RouterPath("/getMyForumList")
    public java.util.List<MyForumBean> getMyForumList(String feedId) {
        return MyForumDB.getInstance().getMyForumList(feedId);
    }

    /**
     * @return the stored forum of one of the user's cards, or null
     */
    @RouterPath("/getGroupOutputFormFeedId")
    public TNPGroupOutputForm getGroupOutputFormFeedId(String feedId) {
        for (MyForumBean forum : MyForumDB.getInstance().getMyForumList(null)) {
            if (TextUtils.equals(forum.getGroupFeedId(), feedId)) {
                TNPGroupOutputForm form = new TNPGroupOutputForm();
                form.setFeedId(forum.getGroupFeedId());
                form.setEnrollType(forum.getJoinRule());
                return form;
            }
        }
        return null;
    }

    /**
     * My posts (topicType 0) or the forum's essence (topicType 2) of the card cardFeedId in the
     * forum forumId.
     */
    public void toMyTopicViewer(Activity activity, int topicType, String cardFeedId, String forumId, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.forum.view.MyTopicActivity");
        intent.putExtra("topicType", topicType);
        intent.putExtra("feedId", cardFeedId);
        intent.putExtra("groupFeedId", forumId);
        activity.startActivityForResult(intent, requestCode);
    }
}
