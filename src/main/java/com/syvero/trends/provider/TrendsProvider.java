package com.syvero.trends.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.UpdateCardTrendsStatusBean;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.model.TrendsRequest;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.util.RichpublisherAssist;
import com.syvero.trends.view.CirclePhotoPreviewActivity;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.trends.view.TrendsStatusSetActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The trends module's routes (toon://trendsProvider/...): the rich editor for other modules
 * (a group's topics), the video player and the picture preview.
 */
@RouterModule(host = "trendsProvider", scheme = "toon")
public class TrendsProvider {

    /**
     * 打开富文本编辑
     *
     * @param requestCode  -1: no result wanted
     * @param extra        the channel's extra parameters (groupFeedId, classifyId)
     * @param sourceCannel the channel (RichEdtSourceConfig)
     */
    @RouterPath("/openNativeRichEditActivity")
    public void openNativeRichEditActivity(Activity activity, String feedId, int requestCode, Map<String, String> extra,
                                           int sourceCannel) {
        // The config comes from the channel and its extras. Null content opens an empty editor,
        // unlike TrendsAssist.openRichEditActivity, which resumes existing content.
        RichEditConfig config = RichpublisherAssist.createConfig(sourceCannel, extra);
        RichpublisherAssist.openPublisher(activity, feedId, config, null, requestCode);
    }

    /**
     * 播放视频
     */
    @RouterPath("/openVideo")
    public void openVideo(Activity activity, String videoPath, String thumbnail_pic, View targetView) {
        TrendsAssist.openTrendsVideoPlayActivity(activity, videoPath, thumbnail_pic, targetView);
    }

    /**
     * 大图预览
     */
    @RouterPath("/openCirclePhotoPreviewActivity")
    public void openCirclePhotoPreviewActivity(Activity activity, ImageUrlListBean imageListBean, int index, boolean showNum) {
        Intent intent = new Intent(activity, CirclePhotoPreviewActivity.class);
        intent.putExtra(CirclePhotoPreviewActivity.EXTRA_LIST, imageListBean);
        intent.putExtra(CirclePhotoPreviewActivity.EXTRA_INDEX, index);
        intent.putExtra(CirclePhotoPreviewActivity.EXTRA_SHOW_NUM, showNum);
        // Plain startActivity: no result comes back, and a missing screen is not caught here.
        activity.startActivity(intent);
    }

    /**
     * 打开分享内容的详情
     *
     * @param type the kind of share (1 a shared trend, 0 a shared link)
     */
    @RouterPath("/openLinkBodyActivity")
    public static void openLinkBodyActivity(Activity activity, String feedId, long trendsId, TNPFeed feed, int type,
                                            int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.trends.view.LinkBodyActivity");
        intent.putExtra("feedId", feedId);
        // shareFeedId is taken from the shared card, or is null when no card is given.
        intent.putExtra("shareFeedId", feed == null ? null : feed.getFeedId());
        intent.putExtra("trendsId", trendsId);
        intent.putExtra("feed", feed);
        intent.putExtra("linkbody_type", type);
        // A missing screen is only logged, and the caller gets no result.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToonLog.log_e("TrendsProvider", "no screen for " + intent);
        }
    }

    /**
     * A card's trends switches (for the card settings): notAllowStatus, cardNotRecommendStatus,
     * groupNotRecommendStatus, "1" on.
     */
    @RouterPath("/getTrendsStatus")
    public Observable<Object> getTrendsStatus(String feedId) {
        // Only feedId is sent. Object.class makes Gson parse the data into its generic form, maps
        // for JSON objects, so the caller reads the switches by name.
        return TrendsRequest.get("/user/getTrendsStatus", status(feedId, null, null), Object.class);
    }

    /**
     * The trends settings screen of the card.
     *
     * @param type 0: whose trends the card does not see, 1: who may not see the card's trends
     */
    @RouterPath("/openTrendsStatusSetActivity")
    public void openTrendsStatusSetActivity(Activity activity, String feedId, int type, int requestCode) {
        Intent intent = new Intent(activity, TrendsStatusSetActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("trends_status_set_type", type);
        // No catch here: a missing screen throws to the routing caller.
        activity.startActivityForResult(intent, requestCode);
    }

    @RouterPath("/updateFeedNotAllowStatus")
    public Observable<UpdateCardTrendsStatusBean> updateFeedNotAllowStatus(String feedId, String status) {
        // The body names the switch, e.g. feedId f1 with status 1 gives {feedId: f1,
        // notAllowStatus: 1}.
        return TrendsRequest.post("/user/updateFeedNotAllowStatus", status(feedId, "notAllowStatus", status),
                UpdateCardTrendsStatusBean.class);
    }

    @RouterPath("/updateCardNotRecommendStatus")
    public Observable<UpdateCardTrendsStatusBean> updateCardNotRecommendStatus(String feedId, String status) {
        return TrendsRequest.post("/user/updateCardNotRecommendStatus",
                status(feedId, "cardNotRecommendStatus", status), UpdateCardTrendsStatusBean.class);
    }

    @RouterPath("/updateGroupNotRecommendStatus")
    public Observable<UpdateCardTrendsStatusBean> updateGroupNotRecommendStatus(String feedId, String status) {
        return TrendsRequest.post("/user/updateGroupNotRecommendStatus",
                status(feedId, "groupNotRecommendStatus", status), UpdateCardTrendsStatusBean.class);
    }

    /**
     * A null name leaves only feedId in the map, which is the body getTrendsStatus sends. HashMap
     * keeps a null feedId or status as a value.
     */
    private static Map<String, String> status(String feedId, String name, String status) {
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        if (name != null) {
            input.put(name, status);
        }
        return input;
    }

    /**
     * A trend's detail page (a search result).
     *
     * @param visitType 0 动态, 1 同事圈
     */
    @RouterPath("/openRichDetailActivity")
    public void openRichDetailActivity(Activity activity, String rssId, String feedId, String authorFeedId,
                                       String contentId, String showType, int visitType, int requestCode) {
        // Delegates to TrendsAssist, which opens RichDetailActivity through its logging start
        // helper.
        TrendsAssist.openRichDetailWidthModeActivity(activity, rssId, feedId, visitType, requestCode);
    }

    /**
     * A colleague-circle trend's detail page, as the colleague circle opens it.
     */
    @RouterPath("/openWorkMateDetailActivity")
    public void openWorkMateDetailActivity(Activity activity, String trendsId, int visitType, String feedId) {
        Intent intent = new Intent(activity, RichDetailActivity.class);
        intent.putExtra("rssId", trendsId);
        intent.putExtra("visit_feedId", feedId);
        intent.putExtra("visit_type", visitType);
        // entry_type "1" is the colleague-circle value listed in TrendsRichDetailModel; the opener
        // gets no result back.
        intent.putExtra("entry_type", "1");
        activity.startActivity(intent);
    }
}
