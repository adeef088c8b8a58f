/*
 * Builds intents for the trends screens and for screens of other modules, then starts them through
 * one helper that logs instead of throwing when no screen answers. The detail, comment and
 * like-list entries all open RichDetailActivity, each with different extras. Screens outside this
 * module are named by class-name strings or reached through AndroidRouter. Request codes are
 * passed through so the caller's onActivityResult can tell the answers apart; -1 asks for none.
 */
package com.syvero.trends.mutual;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.util.RichpublisherAssist;
import com.syvero.trends.view.RichDetailActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the trends screens: the detail, the editor, the camera, the video player, and the
 * screens of other modules that the trends screens lead to.
 */
public class TrendsAssist {

    private static final String TAG = "TrendsAssist";


    /**
     * 打开动态详情
     *
     * @param visitType 0 动态, 1 同事圈
     */
    public static void openRichDetailWidthModeActivity(Activity activity, String rssId, String feedId, int visitType, int requestCode) {
        Intent intent = new Intent(activity, RichDetailActivity.class);
        intent.putExtra("rssId", rssId);
        intent.putExtra("visit_feedId", feedId);
        // No entry_type is set here, unlike TrendsProvider.openWorkMateDetailActivity, which sends
        // "1" with the same extras.
        intent.putExtra("visit_type", visitType);
        start(activity, intent, requestCode);
    }

    /**
     * 打开动态详情并直接评论
     */
    public static void toAddCommentActivity(Activity activity, String rssId, String feedId, int requestCode) {
        // Null target card and comment ids make this a comment on the trend itself rather than a
        // reply.
        toAddCommentActivity(activity, rssId, feedId, null, null, requestCode);
    }

    /**
     * 打开动态详情并回复一条评论
     */
    public static void toAddCommentActivity(Activity activity, String rssId, String feedId, String toFeedId,
                                            String toCommentId, int requestCode) {
        Intent intent = new Intent(activity, RichDetailActivity.class);
        intent.putExtra("rssId", rssId);
        intent.putExtra("visit_feedId", feedId);
        // to_comment marks the page as opened for commenting. toFeedId and toCommentId stay null
        // for a plain comment.
        intent.putExtra("to_comment", true);
        intent.putExtra("toFeedId", toFeedId);
        intent.putExtra("toCommentId", toCommentId);
        start(activity, intent, requestCode);
    }

    /**
     * 播放视频: 交给系统的播放器
     */
    public static void openTrendsVideoPlayActivity(Activity activity, String videoUrl, String imageUrl) {
        openTrendsVideoPlayActivity(activity, videoUrl, imageUrl, null);
    }

    public static void openTrendsVideoPlayActivity(Activity activity, String videoUrl, String imageUrl, View targetView) {
        // A null url returns without opening anything.
        if (videoUrl == null) {
            return;
        }
        Uri uri = videoUrl.startsWith("/") ? Uri.parse("file://" + videoUrl) : Uri.parse(videoUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        start(activity, intent, -1);
    }

    /**
     * 话题订阅
     */
    public static void openTopicSubscription(Activity activity, String feedId) {
        Intent intent = new Intent();
        // The screen is named by a string, so if it is absent from the build, start catches the
        // ActivityNotFoundException.
        intent.setClassName(activity, "com.syvero.trends.view.TopicSubscriptionActivity");
        intent.putExtra("feedId", feedId);
        start(activity, intent, -1);
    }

    /**
     * 点赞列表: a trend's likes are listed on its detail page
     */
    public static void openLikeListActivity(Activity activity, String rssId, String feedId, String entryType) {
        Intent intent = new Intent(activity, RichDetailActivity.class);
        intent.putExtra("rssId", rssId);
        intent.putExtra("visit_feedId", feedId);
        intent.putExtra("entry_type", entryType);
        // The request code is -1, so no result returns to the caller.
        start(activity, intent, -1);
    }

    /**
     * 话题广场: a topic's articles (the forum content module's screen)
     */
    public static void openTopicArticleListActivity(Activity activity, String feedId, String topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("topicId", topicId);
        params.put("feedId", feedId);
        // A missing route reaches the Reject, which only logs; the caller gets no signal.
        AndroidRouter.open("toon", "forumContentProvider", "/openTopicArticleListActivity", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, "no topic articles screen: " + e);
            }
        });
    }

    /**
     * 同事圈的关注关系
     */
    public static void openConcernRelationshipActivity(Activity activity, String feedId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.trends.view.ConcernRelationshipActivity");
        intent.putExtra("feedId", feedId);
        start(activity, intent, -1);
    }

    /**
     * 打开富文本编辑, 继续编辑已有的内容
     *
     * @param content      要继续编辑的内容 (RichEditContentBean 的 JSON)
     * @param extra        渠道的附加参数 (群组 groupFeedId, classifyId; 订阅 topicId)
     * @param sourceCannel 来源渠道 (RichEdtSourceConfig)
     */
    public static void openRichEditActivity(Activity activity, String feedId, String content, HashMap<String, String> extra,
                                            int sourceCannel) {
        RichEditConfig config = RichpublisherAssist.createConfig(sourceCannel, extra);
        // The result always arrives under RichpublisherAssist.REQ_PUBLISH. The existing content is
        // passed so the editor resumes it.
        RichpublisherAssist.openPublisher(activity, feedId, config, content, RichpublisherAssist.REQ_PUBLISH);
    }

    /**
     * 拍照或录像
     *
     * @param operationOptions 1 拍照, 2 录像, 其它两者都可
     */
    public static void openContentRichCameraActivity(Activity activity, int operationOptions, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.content.modular.view.RichCameraActivity");
        intent.putExtra("operationOptions", operationOptions);
        start(activity, intent, requestCode);
    }

    /**
     * 选择谁可以看
     */
    public static void openAuthorizeActivity(Activity activity, String feedId, int permissionType, List<?> feedBeanList,
                                             int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.trends.view.TrendsAuthorizeActivity");
        intent.putExtra("feedId", feedId);
        intent.putExtra("permissionType", permissionType);
        // Only a Serializable list, such as an ArrayList, can go into the intent; any other list
        // is left out and the screen gets no feed_id_list.
        if (feedBeanList instanceof Serializable) {
            intent.putExtra("feed_id_list", (Serializable) feedBeanList);
        }
        start(activity, intent, requestCode);
    }

    /**
     * A negative request code makes startActivityForResult act like startActivity, so -1 asks for
     * no result. Only ActivityNotFoundException is caught and logged; other failures reach the
     * caller.
     */
    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToonLog.log_e(TAG, "no screen for " + intent);
        }
    }
}
