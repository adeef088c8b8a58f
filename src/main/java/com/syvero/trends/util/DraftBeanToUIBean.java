/*
 * Turns a locally saved post draft into a home-page list item so it can appear in the feed before
 * it is sent, then patches that item once the send result arrives. toTrends builds a ToonTrends
 * from the draft's input: it maps each content piece to a MediaBean, picks a preview piece, adds
 * an image thumbnail block when the preview is a picture, and stores all of it as JSON rss
 * content. updateTrends is then called with the same draft id and either a failure state byte or a
 * success JSON result, and writes server ids into the item that toTrends built. The localized
 * placeholder texts are loaded once in the static block from the app context, so that context must
 * exist before the class is first used.
 */
package com.syvero.trends.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.syvero.content.bean.TrendsHomePageSocialContent;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.content.util.ContentLog;
import com.syvero.content.view.SocialTextView.MediaBean;
import com.syvero.db.dao.entity.DraftsPublishBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.trends.R;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.DraftBeanAuxiliary;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsAddContentInput;
import com.syvero.trends.bean.TrendsAddContentResult;
import com.syvero.trends.bean.TrendsHomePageListItem;

import java.util.ArrayList;
import java.util.List;

public class DraftBeanToUIBean {

    /**
     * Placeholder values for ids, counters and flags that a draft does not have yet; the create
     * time is later replaced by the draft's saved time when that parses as a number.
     */
    private static final long DEFAULT_STATE_LONG = 0;
    private static final int DEFAULT_STATE_INT = 0;
    private static final String DEFAULT_STATE_STRING = "0";
    private static final String DEFAULT_SHOW_IMAGE_ROOT = "";
    /**
     * Orientation codes stored in the thumbnail's direction, decided by the first image only.
     */
    private static final int DEFAULT_SHOW_IMAGE_VERTICAL = 1;
    private static final int DEFAULT_SHOW_IMAGE_HORIZONTAL = 0;
    /**
     * Caps imgCount only; the thumbnail list still holds one item per image.
     */
    private static final int DEFAULT_SHOW_IMAGE_COUNT = 5;
    /**
     * Not final because the static block fills them; each is the localized text shown in place of
     * a non-text piece.
     */
    private static String DEFAULT_TXT_PICTURE;
    private static String DEFAULT_TXT_MAP;
    private static String DEFAULT_TXT_VIDEO;
    private static String DEFAULT_TXT_AUDIO;

    /**
     * Local paths get this URI scheme so image URLs and thumbnail entries point at files on the
     * device.
     */
    private static final String FILE_PREFIX = "file://";

    static {
        // Runs once when the class loads; a null context here throws, and the class then fails to
        // initialise.
        Context appContext = AppContextUtils.getAppContext();
        Resources resources = appContext.getResources();
        DEFAULT_TXT_PICTURE = resources.getString(R.string.trends_draft_default_txt_picture);
        DEFAULT_TXT_MAP = resources.getString(R.string.trends_draft_default_txt_map);
        DEFAULT_TXT_VIDEO = resources.getString(R.string.trends_draft_default_txt_video);
        DEFAULT_TXT_AUDIO = resources.getString(R.string.trends_draft_default_txt_audio);
    }

    /**
     * Returns null for a null bean or state -1. If an exception is thrown after the item is
     * created, or the JSON comes out empty, the item is still returned, holding only its draft id,
     * with no trends and no draft state.
     */
    public static TrendsHomePageListItem toTrends(DraftBeanAuxiliary bean) {
        TrendsHomePageListItem uiBean = null;
        if (bean != null && -1 != bean.getState()) {
            try {
                DraftsPublishBean dbBean = bean.getDraft();
                TrendsAddContentInput impl = bean.getInput();
                uiBean = new TrendsHomePageListItem();
                // The draft id is the key that updateTrends matches against later.
                uiBean.setDraftId(bean.getDraft().getUuid());//草稿生成的UI实体需设置草稿ID
                ToonTrends toonTrends = new ToonTrends();
                // No server id exists yet; a successful send fills it in updateTrends.
                toonTrends.setTrendsId(null);
                toonTrends.setTo(impl.getFeedId());
                toonTrends.setFrom(impl.getFeedId());
                // Placeholder rssId prefix marks edit mode 1 versus a new post; a successful send
                // replaces it with the real rssId.
                if (1 == impl.getEditMode()) {
                    toonTrends.setRssId("e_");
                } else {
                    toonTrends.setRssId("n_");
                }
                toonTrends.setShowType(1);
                toonTrends.setPermissionType(impl.getPermissionType() + "");

                List<ContentBean> contentBeanList = impl.getDetailContent();
                // A null content list throws here, and the outer catch swallows it.
                int size = contentBeanList.size();
                TrendsHomePageSocialContent socialContent = new TrendsHomePageSocialContent();
                MediaBean show = null;
                List<MediaBean> list = new ArrayList<>(size);
                List<String> filePaths = new ArrayList<>();
                // total counts images only; direction stays -1 until the first image sets it.
                int total = 0;
                int direction = -1;
                for (ContentBean content : contentBeanList) {
                    MediaBean mediaBean = new MediaBean();
                    int type = content.getType();
                    mediaBean.setType(type);
                    switch (type) {
                        case 0://处理内容为文字的多媒体
                            mediaBean.setText(content.getText());
                            break;
                        case 1://处理内容为图片的多媒体对象
                            mediaBean.setText(DEFAULT_TXT_PICTURE);
                            mediaBean.setImageUrl(FILE_PREFIX + content.getLocalPath());
                            mediaBean.setImageHeight(content.getImageHeight());
                            mediaBean.setImageWidth(content.getImageWidth());
                            filePaths.add(FILE_PREFIX + content.getLocalPath());
                            total++;
                            // Only the first image decides orientation: 800x600 gives horizontal
                            // 0, while a square 500x500 gives vertical 1 because the width is not
                            // greater.
                            if (-1 == direction) {
                                if (content.getImageWidth() > content.getImageHeight()) {
                                    direction = DEFAULT_SHOW_IMAGE_HORIZONTAL;
                                } else {
                                    direction = DEFAULT_SHOW_IMAGE_VERTICAL;
                                }
                            }
                            break;
                        case 2://处理内容为位置信息的多媒体对象
                            mediaBean.setText(DEFAULT_TXT_MAP);
                            mediaBean.setImageUrl(content.getImageUrl());
                            mediaBean.setImageHeight(content.getImageHeight());
                            mediaBean.setImageWidth(content.getImageWidth());
                            mediaBean.setLatitude(content.getLatitude());
                            mediaBean.setLongitude(content.getLongitude());
                            mediaBean.setLocation(content.getLocation());
                            break;
                        case 3://处理内容为视频的多媒体对象
                            mediaBean.setText(DEFAULT_TXT_VIDEO);
                            mediaBean.setResUrl(content.getResUrl());
                            mediaBean.setImageUrl(FILE_PREFIX + content.getLocalPath());
                            mediaBean.setImageHeight(content.getImageHeight());
                            mediaBean.setImageWidth(content.getImageWidth());
                            break;
                        case 4://处理内容为语音的多媒体对象
                            mediaBean.setText(DEFAULT_TXT_AUDIO);
                            mediaBean.setResUrl(content.getResUrl());
                            mediaBean.setDuration(content.getDuration());
                            break;
                        // The title goes onto the trends; the MediaBean added below for it carries
                        // only its type.
                        case 5://处理内容为标题的多媒体对象
                            toonTrends.setContentTitle(content.getText());
                            break;
                        // Unknown types are logged but still added to the list with just their
                        // type.
                        default:
                            ContentLog.log_e("DraftBeanToUIBean", "草稿转UI实体时 媒体类型对应错误");
                            break;
                    }
                    list.add(mediaBean);
                }

                // The preview is the first piece of type 1 to 4. Text and title are never chosen,
                // so show stays null for a draft with only text.
                for (MediaBean mediaBean : list) {
                    int type = mediaBean.getType();
                    if (1 == type
                            || 2 == type
                            || 3 == type
                            || 4 == type) {
                        show = mediaBean;
                        break;
                    }
                }
                // total > 0 means at least one type-1 bean exists, so show is non-null here. A
                // thumbnail is built only when that preview is a picture: for [location, image],
                // show is the location and no thumbnail is added.
                if (total > 0) {
                    int type = show.getType();
                    if (!(2 == type
                            || 3 == type
                            || 4 == type)) {
                        TrendsThumbnailBean socialContentThumbnail = new TrendsThumbnailBean();
                        socialContentThumbnail.setTotal(total);
                        // For 7 images, total is 7, imgCount is 5 and the list below holds 7
                        // items.
                        socialContentThumbnail.setImgCount(Math.min(total, DEFAULT_SHOW_IMAGE_COUNT));
                        socialContentThumbnail.setDirection(direction);
                        socialContentThumbnail.setRoot(DEFAULT_SHOW_IMAGE_ROOT);
                        List<TrendsThumbnailBeanItem> socialContentThumbnailList = new ArrayList<>();
                        for (String path : filePaths) {
                            TrendsThumbnailBeanItem item = new TrendsThumbnailBeanItem();
                            item.setImg(path);
                            // Every size points at the same local file, because no server
                            // thumbnails exist for a draft.
                            item.setThumbnail2(path);
                            item.setThumbnail4(path);
                            socialContentThumbnailList.add(item);
                        }
                        socialContentThumbnail.setList(socialContentThumbnailList);
                        socialContent.setThumbnail(socialContentThumbnail);
                    }
                }
                socialContent.setList(list);
                socialContent.setMediaContent(show);

                String jsonContent = null;
                // A serialisation failure is logged here rather than aborting, which leaves
                // jsonContent null.
                try {
                    jsonContent = JsonConversionUtil.toJson(socialContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ContentLog.log_e("DraftBeanToUIBean", "草稿转换成UI实体出错了");
                }
                // With empty JSON the trends is never attached and the draft state stays unset.
                if (!TextUtils.isEmpty(jsonContent)) {
                    toonTrends.setRssContent(jsonContent);
                    toonTrends.setAppId(DEFAULT_STATE_STRING);
                    toonTrends.setAuthorId(impl.getFeedId());
                    toonTrends.setCreateTime(DEFAULT_STATE_LONG);
                    toonTrends.setLocation(impl.getLocation());
                    toonTrends.setLikeStatus(DEFAULT_STATE_INT);
                    toonTrends.setLikeCount(DEFAULT_STATE_INT);
                    toonTrends.setCommentCount(DEFAULT_STATE_INT);
                    toonTrends.setReadReceiptCount(DEFAULT_STATE_STRING);
                    toonTrends.setReadReceiptStatus(DEFAULT_STATE_STRING);
                    toonTrends.setEditMode(impl.getEditMode());
                    // The draft time is expected as a numeric string; if parsing fails, createTime
                    // keeps the 0 set above.
                    String time = dbBean.getTime();
                    try {
                        long createTime = Long.parseLong(time);
                        toonTrends.setCreateTime(createTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    uiBean.setTrends(toonTrends);
                    // State 1 marks a draft still awaiting send; updateTrends later sets 0 on
                    // success or the failure byte it receives.
                    uiBean.setDraftState((byte) 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ContentLog.log_e("DraftBeanToUIBean", "草稿转换成UI实体出错了");
            }
        }
        return uiBean;
    }

    /**
     * eventType 10 is a failure and 9 is a success. Any null argument, any other event type or a
     * draft id that does not match the item returns false and leaves the item untouched.
     */
    public static boolean updateTrends(String draftId, byte eventType, Object data, TrendsHomePageListItem uiBean) {
        boolean result = true;
        if (draftId == null || data == null || uiBean == null
                || !(9 == eventType ||
                10 == eventType)
                || !TextUtils.equals(draftId, uiBean.getDraftId())) {
            result = false;
            ContentLog.log_e("DraftBeanToUIBean", "使用草稿发送结果更新UI实体出错");
        } else {
            if (10 == eventType) {//失败回调
                try {
                    // data must be a boxed Byte; casting Object to byte unboxes it, so an Integer
                    // throws ClassCastException, which is caught and yields false.
                    byte dataByte = (byte) data;
                    uiBean.setDraftState(dataByte);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                    ContentLog.log_e("DraftBeanToUIBean", "使用草稿发送结果更新UI实体出错,EVENT_TYPE_SEND_FAIL result:" + data);
                }
            } else {//成功回调
                TrendsAddContentResult addContentResult = null;
                try {
                    // Success data is parsed from its string form as JSON.
                    addContentResult = JsonConversionUtil.fromJson(data.toString(), TrendsAddContentResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                    ContentLog.log_e("DraftBeanToUIBean", "使用草稿发送结果更新UI实体出错,EVENT_TYPE_SEND_SUCCESS result:" + data);
                }
                // A missing sync token is only logged; it neither changes the result nor stops the
                // update below.
                if (addContentResult == null || TextUtils.isEmpty(addContentResult.getSyncToken())) {
                    ContentLog.log_e("DraftBeanToUIBean", "使用草稿发送结果更新UI实体出错,EVENT_TYPE_SEND_SUCCESS result:" + data);
                }
                // A non-empty rssId alone decides success. The state is set to 0 before the trends
                // null check, so an item without trends ends with state 0 but the call still
                // returns false.
                if (addContentResult != null && !TextUtils.isEmpty(addContentResult.getRssId())) {
                    uiBean.setDraftState((byte) 0);
                    ToonTrends trends = uiBean.getTrends();
                    if (trends != null) {
                        // Replaces the placeholder id, the e_/n_ rssId and the draft's local time
                        // with the server values.
                        trends.setTrendsId(addContentResult.getTrendsId());
                        trends.setRssId(addContentResult.getRssId());
                        trends.setCreateTime(addContentResult.getCreateTime());
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }
}
