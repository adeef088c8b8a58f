/*
 * Route entry points for forum content screens. Each static method takes an Activity and ids, then
 * either starts an activity directly or hands off to ForumContentAssist. The by-agreement and
 * topic-list entries check their inputs and return silently when required values are missing. The
 * other two pass their values through unchecked.
 */
package com.syvero.forum.content.provider;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvero.forum.content.utils.ForumContentAssist;
import com.syvero.forum.content.view.TopicTypeManageActivity;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(host = "forumContentProvider", scheme = "toon")
public class ForumContentProvider {

    @RouterPath("/openTopicTypeManageActivity")
    public static void openTopicTypeManageActivity(Activity activity, String feedId, String groupFeedId) {
        // The bundle carries only feedId and groupFeedId, so the manage screen gets no groupName
        // or groupTypeSort extras, unlike the ForumContentAssist launchers.
        Bundle bundle = new Bundle();
        bundle.putString("feedId", feedId);
        bundle.putString("groupFeedId", groupFeedId);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, TopicTypeManageActivity.class);
    }

    @RouterPath("/openForumRichEditActivity")
    public static void openForumRichEditActivity(Activity activity, String feedId, String groupFeedId, String mClassifyId) {
        // A fresh ForumContentAssist per call means its loading dialog and popup state last only
        // for this one launch; an empty classifyId makes it fetch and show the topic type list
        // first.
        new ForumContentAssist().openForumRichEditActivity(activity, feedId, groupFeedId, mClassifyId);
    }

    @RouterPath("/openForumRichEditActivityByAgreement")
    public static void openForumRichEditActivityByAgreement(@NonNull Activity activity, @NonNull String feedId,
                                                            @NonNull String groupFeedId, @Nullable String classifyId) {
        // The annotations are not enforced at runtime, so nulls are checked here; a null activity
        // or an empty feedId or groupFeedId drops the request without feedback.
        if (activity == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(groupFeedId)) {
            return;
        }
        // An empty classifyId is passed on as null; either way the downstream flow treats it as
        // not chosen and shows the type list.
        openForumRichEditActivity(activity, feedId, groupFeedId, TextUtils.isEmpty(classifyId) ? null : classifyId);
    }

    /**
     * 跳转到论坛话题列表
     */
    @RouterPath("/groupTopicTypeActivity")
    public static void openGroupTopicTypeActivity(@NonNull Activity activity,
                                                  @Nullable String feedId,
                                                  @NonNull String groupFeedId,
                                                  @Nullable String classifyId,
                                                  @NonNull String classifyName,
                                                  int sourceChannel) {
        // Only activity, groupFeedId and classifyName are required; feedId and classifyId may be
        // empty.
        if (activity == null || TextUtils.isEmpty(groupFeedId) || TextUtils.isEmpty(classifyName)) {
            return;
        }

        // From this entry point the identity argument is always the string "-1", stored as
        // groupIdentity in the launch bundle.
        ForumContentAssist.openGroupTopicTypeActivity(activity, sourceChannel,
                feedId,
                groupFeedId,
                "-1",
                classifyName,
                classifyId);
    }

}
