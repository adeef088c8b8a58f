/*
 * Posts EventDraftChange objects on RxBus to tell the draft UI when a draft is stored, queued,
 * sent, failing or resent. Each method sets one eventType byte: 1 for stored, 2 for added to the
 * UI, 9 for sent, 10 for a state change and 7 for a resend. All but sendEventSendReSend drop the
 * event silently when an id is empty or the channel is not 0 or 2, as checked by isSupportSource.
 */
package com.syvero.trends.util;

import android.text.TextUtils;

import com.syvero.content.util.ContentLog;
import com.syvero.db.dao.entity.DraftsPublishBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.trends.bean.EventDraftChange;
import com.syvero.trends.bean.TrendsHomePageListItem;

import java.util.HashMap;

/**
 * 草稿发送通知UI管理类
 * 1.发送的草稿存储到本地数据后需要通知UI
 * 2.发送成功之后需要删除草稿信息
 * 3.发送过程中需要给UI发送消息,更新UI
 * 4.发送失败后需要通知定制工具发送失败界面
 */
public class DraftSendRxBusUtil {
    private static String TAG = "DraftSendRxBusUtil";
    //默认当前无草稿
    private static final byte DEFAULT_TYPE = -1;

    /**
     * 草稿存入本地数据库成功后通知UI
     */
    public static void sendEventAddDraftToDbSuccess(String feedId, String draftId,
                                                    int sourceChannel) {
        // A missing id or an unsupported channel just returns, with no log and no event.
        if (TextUtils.isEmpty(draftId) || TextUtils.isEmpty(feedId)
                || !isSupportSource(sourceChannel)) return;
        EventDraftChange eventDraftChange = new EventDraftChange();
        eventDraftChange.setFeedId(feedId);
        eventDraftChange.setDraftId(draftId);
        eventDraftChange.setSource(sourceChannel);
        eventDraftChange.setEventType((byte) 1);
        RxBus.getInstance().send(eventDraftChange);
    }


    /**
     * @param draftsPublishBean 新发送的或者重新发送的草稿数据库对象
     * @param object            新发送或者重新发送的草稿ui对象
     * @param isSending         草稿是否正在发送中
     * @param isReSend          草稿是新增还是重新发送
     */
    public static void sendEventAddDraftToUI(DraftsPublishBean draftsPublishBean,
                                             TrendsHomePageListItem object, boolean isSending, boolean isReSend) {
        if (object == null || draftsPublishBean == null) return;
        // The channel is kept as text in the draft's backup field; "2" parses to 2 and is sent,
        // while "abc" leaves -1, which isSupportSource rejects.
        int source = -1;
        try {
            source = Integer.parseInt(draftsPublishBean.getBackup());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ContentLog.log_e(TAG, "草稿来源异常 source" + draftsPublishBean.getBackup());
        }
        if (!isSupportSource(source)) {
            return;
        }
        EventDraftChange eventDraftChange = new EventDraftChange();
        eventDraftChange.setDraftId(draftsPublishBean.getUuid());
        eventDraftChange.setFeedId(draftsPublishBean.getFeedId());
        eventDraftChange.setSource(source);
        eventDraftChange.setEventType((byte) 2);
        //封装数据
        HashMap<String, Object> contentMap = new HashMap<>();
        if (isReSend) {//重新发送
            contentMap.put("action", (byte) 124);
        } else {//发送草稿,数据库新增一列草稿
            contentMap.put("action", (byte) 125);
        }
        contentMap.put("data", object);
        contentMap.put("draftWorkState", isSending ? (byte) 1 : (byte) 2);
        eventDraftChange.setData(contentMap);
        RxBus.getInstance().send(eventDraftChange);
    }


    /**
     * 把发送动态的接口返回的数据通知通知UI,更新UI的数据
     */
    public static void sendEventSendSuccessToUI(String draftId, int sourceChannel,
                                                String feedId, String trendsDatas) {
        // trendsDatas is the publish response as text and is posted unchanged as data of type 9.
        if (TextUtils.isEmpty(draftId) || TextUtils.isEmpty(feedId)
                || TextUtils.isEmpty(trendsDatas) || !isSupportSource(sourceChannel)) return;
        EventDraftChange eventDraftChange = new EventDraftChange();
        eventDraftChange.setDraftId(draftId);
        eventDraftChange.setEventType((byte) 9);
        eventDraftChange.setSource(sourceChannel);
        eventDraftChange.setFeedId(feedId);
        eventDraftChange.setData(trendsDatas);
        RxBus.getInstance().send(eventDraftChange);
    }

    /**
     * 草稿发送失败通知定制工具,更改草稿发送失败
     */
    public static void sendEventSendFailToUI(String draftId, int sourceChannel, String feedId) {
        // Shares type 10 with sendEventWhenSending; only the data byte differs, 2 here for failed.
        sendEvent(draftId, sourceChannel, feedId, (byte) 2);
    }

    /**
     * 当前草稿正在发送中,定制工具更新发送中
     */
    public static void sendEventWhenSending(String draftId, int sourceChannel, String feedId) {
        // Data byte 1 marks the draft as sending under the same type 10.
        sendEvent(draftId, sourceChannel, feedId, (byte) 1);
    }

    /**
     * 更改草稿发送状态
     */
    public static void sendEvent(String draftId, int sourceChannel, String feedId, byte data) {
        // Every type-10 state change goes through this check, so an empty feedId suppresses the
        // update too.
        if (TextUtils.isEmpty(draftId) || TextUtils.isEmpty(feedId) || !isSupportSource(sourceChannel))
            return;
        EventDraftChange eventDraftChange = new EventDraftChange();
        eventDraftChange.setDraftId(draftId);
        eventDraftChange.setEventType((byte) 10);
        eventDraftChange.setSource(sourceChannel);
        eventDraftChange.setFeedId(feedId);
        eventDraftChange.setData(data);
        RxBus.getInstance().send(eventDraftChange);
    }

    /**
     * 通知草稿UI当前草稿重新发送
     */
    public static void sendEventSendReSend(String draftId) {
        // No checks here: source and feedId stay unset and even a null draftId is posted.
        EventDraftChange eventDraftChange = new EventDraftChange();
        eventDraftChange.setDraftId(draftId);
        eventDraftChange.setEventType((byte) 7);
        RxBus.getInstance().send(eventDraftChange);
    }


    /**
     * Only channels 0 and 2 get draft events; any other value, including -1 from a failed parse,
     * is ignored.
     */
    private static boolean isSupportSource(int source) {
        return source == 0 || source == 2;
    }
}
