package com.syvero.forum.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.db.dao.entity.MyForum;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.model.MyForumDB;
import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.view.ContactForumActivity;
import com.syvero.forum.view.ForumFromWorkBenchActivity;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.provider.feed.GroupFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGroupOutputForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    /**
     * @return the stored forums of all the user's cards, one a card and forum, as the search reads
     * them
     */
    @RouterPath("/getMyForum")
    public List<MyForum> getMyForum() {
        List<MyForum> list = new ArrayList<>();
        for (MyForumBean bean : MyForumDB.getInstance().getMyForumList(null)) {
            MyForum forum = new MyForum();
            forum.setFeedId(bean.getGroupFeedId());
            forum.setCardFeedId(bean.getCardFeedId());
            forum.setGroupName(bean.getGroupName());
            forum.setGroupLogo(bean.getGroupLogo());
            forum.setStatus(String.valueOf(bean.getStatus()));
            forum.setPermissionType(String.valueOf(bean.getPermissionType()));
            forum.setMemberCount(String.valueOf(bean.getGroupMemberCount()));
            forum.setUpdateTime(String.valueOf(bean.getUpdateTime()));
            list.add(forum);
        }
        return list;
    }

    /**
     * @param keyword a part of the forum's name, empty for all
     * @param type    "1" all the stored forums, "2" those a card of mine leads (moderator)
     * @param myFeedId the card whose forums, empty for all my cards
     * @return the stored forums, each once
     */
    @RouterPath("/getGroupBySearch")
    public List<GroupFeed> getGroupBySearch(String keyword, String type, String myFeedId) {
        List<GroupFeed> list = new ArrayList<>();
        Set<String> added = new HashSet<>();
        for (MyForumBean bean : MyForumDB.getInstance().getMyForumList(myFeedId)) {
            if ("2".equals(type) && bean.getPermissionType() != 1
                    || !TextUtils.isEmpty(keyword) && (bean.getGroupName() == null || !bean.getGroupName().contains(keyword))
                    || !added.add(bean.getGroupFeedId())) {
                continue;
            }
            GroupFeed feed = new GroupFeed();
            feed.setFeedId(bean.getGroupFeedId());
            feed.setTitle(bean.getGroupName());
            feed.setTitlePinYin(StringsUtils.converterToSpell(bean.getGroupName()));
            feed.setAvatarId(bean.getGroupLogo());
            list.add(feed);
        }
        return list;
    }

    /**
     * Drops the stored forums (of the forum feedId; of all for empty) of cards that are no longer
     * the user's; nothing when the user's cards are not known.
     */
    @RouterPath("/removeInvalidGroupErrorData")
    public void removeInvalidGroupErrorData(String feedId) {
        List<TNPFeed> cards = new CardModuleRouter().getAllMyCards(false);
        if (cards == null || cards.isEmpty()) {
            return;
        }
        Set<String> myCards = new HashSet<>();
        for (TNPFeed card : cards) {
            myCards.add(card.getFeedId());
        }
        for (MyForumBean bean : MyForumDB.getInstance().getMyForumList(null)) {
            if ((TextUtils.isEmpty(feedId) || feedId.equals(bean.getGroupFeedId()))
                    && !myCards.contains(bean.getCardFeedId())) {
                MyForumDB.getInstance().removeMyForum(bean.getCardFeedId(), bean.getGroupFeedId());
            }
        }
    }

    /**
     * @return the user's cards that are in the forum, as stored
     */
    @RouterPath("/getCardFeedIdListByFeedId")
    public List<String> getCardFeedIdListByFeedId(String feedId) {
        List<String> cards = new ArrayList<>();
        for (MyForumBean bean : MyForumDB.getInstance().getMyForumList(null)) {
            if (TextUtils.equals(feedId, bean.getGroupFeedId())) {
                cards.add(bean.getCardFeedId());
            }
        }
        return cards;
    }

    /**
     * A forum's home page; with no card given the page takes the user's card in the forum.
     */
    @RouterPath("/openBbsMainActivity")
    public void openBbsMainActivity(Activity activity, String myFeedId, String feedId) {
        toForumMainActivity_1(activity, myFeedId, feedId, "", -1);
    }

    /**
     * A post's detail page.
     */
    @RouterPath("/openBbsDetailActivity")
    public void openBbsDetailActivity(Activity activity, String contentId, String forumId, String feedId,
                                      int visitType, int requestCode) {
        OpenForumAssist.openRichDetailActivity(activity, contentId, forumId, feedId, visitType, requestCode);
    }

    /**
     * @return the stored forums of the card feedId (of all the user's cards for empty or "-1")
     */
    @RouterPath("/getForumInfo")
    public List<MyForumBean> getForumInfo(String feedId) {
        return MyForumDB.getInstance().getMyForumList(feedId);
    }
}
