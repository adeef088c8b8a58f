/*
 * Stores and queries in-app notice messages through the ChatNoticeMsgDBMgr singleton, keeps
 * recent-notice digests current, and opens the notice detail screen. Incoming notices are matched
 * by msgId and then bizNo. A bizNo that was deleted before has its old rows purged, so it is
 * stored as a fresh row. When a stored notice is updated, the returned id may be encoded as a
 * negative number, which getNoticeIdByAnitHandle turns back into the real id. Most queries return
 * null or a default on an empty sessionId or empty input, without touching the database.
 */
package com.syvero.toon.message.notification.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.db.utils.DBUtils;
import com.syvero.network.common.HttpResponseListener;
import com.syvero.toon.message.chat.bean.ChatSyncBean;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.notification.activity.CatalogShellActivity;
import com.syvero.toon.message.notification.contract.CatalogShellContract;
import com.syvero.toon.message.notification.dao.ChatNoticeMsgDBMgr;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;
import com.syvero.toon.message.notification.utils.TNPNotificationService;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.service.MessageManager;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 会话接口
 */
public class CatalogShellModel implements CatalogShellContract.Model {
    /**
     * Log tag for the IMLog calls in this class.
     */
    private static final String TAG = CatalogShellModel.class.getSimpleName();

    /**
     * 新增或更新一条通知信息
     *
     * @param bean
     * @return 入表的id，已读或已处理的通知更新后返回转换过的id，msgId 已存在时返回 -1
     */
    @Override
    public long addOrUpdateNoticeChatMsg(NoticeMessageBean bean) {
        // Starts at -1, so both early exits below return -1 to mean nothing was stored.
        long noticeId = -1;
        if (bean == null || TextUtils.isEmpty(bean.getBizNo())) {
            IMLog.log_i(TAG, "addOrUpdateNoticeChatMsg bean == null or bizNo is empty");
            return noticeId;
        }
        // Checked before the bizNo lookup, so a repeated delivery of the same msgId changes
        // nothing. It also skips the purge of deleted bizNo rows in isExistBizNo.
        if (ChatNoticeMsgDBMgr.getInstance().isExistMsgId(bean.getMsgId())) {
            IMLog.log_i(TAG, "addOrUpdateNoticeChatMsg msgId is exist");
            return noticeId;
        }
        noticeId = isExistBizNo(bean.getBizNo());
        // A value of zero or less, including the -1 that isExistBizNo returns after purging a
        // deleted bizNo, inserts a new row and returns the insert id.
        if (noticeId <= 0) {
            noticeId = ChatNoticeMsgDBMgr.getInstance().addNoticeMessage(bean);
        } else {
            // The read/handle state is read before updateNoticeMessage overwrites the row, so it
            // reflects the stored notice and not the incoming one.
            long readOrHandleId = ChatNoticeMsgDBMgr.getInstance().isNoticeReadOrHandle(bean.getBizNo());
            ChatNoticeMsgDBMgr.getInstance().updateNoticeMessage(bean);
            if (readOrHandleId < 0) {
                // Encodes the existing id for the caller. For example, 7 becomes -70, and
                // getNoticeIdByAnitHandle(-70) gives 7 back.
                noticeId = handleNoticeId(noticeId);
            }
        }
        return noticeId;
    }

    /**
     * 通知中是否存在 bizNo
     * 同一个会话不能存在相同的 bizNo
     */
    @Override
    public long isExistBizNo(String bizNo) {
        long result;
        // Any positive result is the id of a previously deleted notice with this bizNo.
        long isNoticeDele = isNoticeDelete(bizNo);
        if (isNoticeDele > 0) {
            //把之前的item给删除
            long returnNoticeId = isNoticeDele;
            // Chat messages tied to that notice id are removed through ChatRebotModel with 51 (the
            // same value syncSessionStatus passes). The local notice rows are then removed.
            // Returning -1 makes addOrUpdateNoticeChatMsg insert a new row.
            new ChatRebotModel().deleteChatMessageByNoticeId(returnNoticeId, 51, true);
            deleteChatMessageByNoticeId(returnNoticeId);
            result = -1;
        } else {
            result = ChatNoticeMsgDBMgr.getInstance().isExistBizNo(bizNo);
        }
        return result;
    }

    /**
     * 这个 bizNo 是否已经被删除过
     *
     * @param bizNo
     * @return <0  未被删除
     */
    @Override
    public long isNoticeDelete(String bizNo) {
        return ChatNoticeMsgDBMgr.getInstance().isNoticeDelete(bizNo);
    }

    /**
     * 根据这一批noticeId ,获取拼接后的信息
     *
     * @param noticeIdList
     * @return
     */
    @Override
    public List<ChatSyncBean> getArrangeBean(List<Long> noticeIdList) {
        if (noticeIdList == null || noticeIdList.size() == 0) {
            return null;
        }
        // The ids are joined into one string by DBUtils before the DAO query. An empty or null
        // list returns null instead of querying.
        String strNoticeIdList = DBUtils.buildStringWithLongList(noticeIdList);
        return ChatNoticeMsgDBMgr.getInstance().getArrangeBean(strNoticeIdList);
    }

    /**
     * 删除单条会话信息
     *
     * @param msgId
     */
    @Override
    public void deleteNoticeMessageById(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            // The notice id is resolved before the message row is deleted, while msgId can still
            // be looked up. Linked chat messages are removed only when an id is found.
            long noticeId = getNoticeIdById(msgId);
            if (noticeId != -1) {
                new ChatRebotModel().deleteChatMessageByNoticeId(noticeId, 51, false);
            }
            ChatNoticeMsgDBMgr.getInstance().deleteChatMessageById(msgId);
        }

    }

    /**
     * 根据 noticeId 删除会话信息
     *
     * @param noticeId
     * @return
     */
    @Override
    public long deleteChatMessageByNoticeId(long noticeId) {
        // -1 is the not-found value from getNoticeIdById and isNoticeDelete, so it is rejected
        // without a database call.
        if (noticeId == -1) {
            return -1;
        }
        return ChatNoticeMsgDBMgr.getInstance().deleteChatMessageByNoticeId(noticeId);
    }

    /**
     * 更新所有会话未读为已读
     *
     * @param currentSessionId
     */
    @Override
    public void updateMsgRead(String currentSessionId, String llServiceId) {
        if (!TextUtils.isEmpty(currentSessionId)) {
            ChatNoticeMsgDBMgr.getInstance().updateMsgReadBySessionId(currentSessionId, llServiceId);
        }
    }

    @Override
    public void updateMsgReadBySessionId(String sessionId, String llServiceId) {
        if (!TextUtils.isEmpty(sessionId)) {
            ChatNoticeMsgDBMgr.getInstance().updateMsgReadBySessionId(sessionId, llServiceId);
        }

    }

    @Override
    public void updateMsgReadByNoticeId(long noticeId) {
        // Ids of zero or less, including encoded negative ids, are ignored. Callers must decode
        // with getNoticeIdByAnitHandle first.
        if (noticeId > 0) {
            ChatNoticeMsgDBMgr.getInstance().updateMsgReadByNoticeId(noticeId);
        }
    }

    /**
     * 获取某一会话下的通知消息
     *
     * @param sessionId
     * @param llServiceId
     * @param oldSeqId
     * @param msgHandleStatus
     * @return
     */
    @Override
    public List<NoticeMessageBean> getNoticeListBySessionId(String sessionId, String llServiceId, long oldSeqId,
                                                            String msgHandleStatus) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        } else {
            return ChatNoticeMsgDBMgr.getInstance().getNoticeMessagesBySessionId(sessionId, llServiceId, oldSeqId,
                    msgHandleStatus);
        }
    }

    /**
     * 当一个会话的最后一条信息为应用内通知时，更新信息摘要
     *
     * @param sessionId
     */
    @Override
    public void updateDigestForRecentNotice(String sessionId, String digest) {
        // An empty digest string is still written; only a null digest is rejected.
        if (TextUtils.isEmpty(sessionId) || null == digest) {
            return;
        }
        RecentNoticeDBMgr.getmInstance().updateDigestForRecentNoticeBySessionId(sessionId, digest);
    }

    /**
     * 获取所有已展示过期的信息的Id
     *
     * @param sessionId
     * @return
     */
    @Override
    public List<Integer> getExpireNoticeMsgs(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        return ChatNoticeMsgDBMgr.getInstance().getExpireNoticeMsgsBySessionId(sessionId);
    }

    /**
     * 获取所有未处理未过期的信息
     * @param sessionId
     * @return
     */
    @Override
    public List<NoticeMessageBean> getUnprocessedNoticeMsgs(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        return ChatNoticeMsgDBMgr.getInstance().getUnprocessedNoticeMsgsBySessionId(sessionId);
    }

    /**
     * 清除本地已过期的信息
     *
     * @param ids
     */
    @Override
    public void clearExpireMsg(List<Integer> ids) {
        // Empty or null input is logged and ignored, so the DAO never receives an empty id list.
        if (ids == null || ids.size() == 0) {
            IMLog.log_i(TAG, "clearExpireMsg ids id null");
            return;
        } else {
            ChatNoticeMsgDBMgr.getInstance().clearExpireMsgs(ids);
        }
    }


    /**
     * 清除某一会话下的所有信息
     *
     * @param sessionId
     */
    @Override
    public void clearTotalMsg(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            ChatNoticeMsgDBMgr.getInstance().deleteMsgBySessionId(sessionId);
        }
    }

    @Override
    public long getNoticeIdById(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        return ChatNoticeMsgDBMgr.getInstance().getNoticeIdById(msgId);
    }


    //------------------------------------------------公用BDMgr接口end-------------------------------------------------------

    /**
     * 获取真正的id
     *
     * @param id 入表的id
     * @return 真正的id
     */
    @Override
    public long getNoticeIdByAnitHandle(long id) {
        // Only values below -1 are decoded, so -1 (not found) and positive ids pass through
        // unchanged. For example, -70 becomes 70 / 10 = 7.
        if (id < -1) {
            long tempId = -id;
            id = tempId / 10;
        }
        return id;
    }

    /**
     * Inverse of getNoticeIdByAnitHandle. A positive id is multiplied by 10 and negated (7 gives
     * -70), and zero or negative ids are returned as is.
     */
    private long handleNoticeId(long id) {
        if (id > 0) {
            id = -(id * 10);
        }

        return id;
    }

    /**
     * 获取计算机屏幕消息
     *
     * @param key
     * @param url
     * @param listener
     */
    @Override
    public void obtainComputerMessage(String key, String url, HttpResponseListener<String> listener) {
        TNPNotificationService.obtainComScreen(key, url, listener);
    }

    @Override
    public void openNoticeMsgDetail(Activity context, String sessionId, String llServiceId, String title) {
        // The receiving activity reads these extras by key. llServiceId travels under the key
        // "myFeedId", not under its own name.
        Intent intent = new Intent(context, CatalogShellActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("myFeedId", llServiceId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 根据处理状态，更改所有会话信息已经读未读状态
     *
     * @param sessionId
     * @param llServiceId
     * @param msgHandleStatus
     */
    @Override
    public void updateMsgReadByReadStatus(String sessionId, String llServiceId, int msgHandleStatus) {
        if (!TextUtils.isEmpty(sessionId)) {
            ChatNoticeMsgDBMgr.getInstance().updateMsgReadByReadStatus(sessionId, llServiceId, msgHandleStatus);
        }
    }

    @Override
    public boolean isNewFriendNoticeMsg(NoticeMessageBean noticeMessage) {
        if (noticeMessage == null) {
            return false;
        }
        int subId = noticeMessage.getSubCatalogId();
        int catalogId = noticeMessage.getCatalogId();

        // True only for catalogId 82 with subCatalogId 3 or 4; a null notice gives false.
        return catalogId == 82 && (subId == 3 || subId == 4);
    }

    /**
     * 获取该会话下已有的处理状态列表
     *
     * @param sessionId
     * @return
     */
    @Override
    public List<String> getMsgHandleStatusList(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        List<String> statusList = null;
        Set<String> tempSet = ChatNoticeMsgDBMgr.getInstance().getMsgHandleStatusList(sessionId);
        // An empty or null status set gives null rather than an empty list. The list order follows
        // the set's iteration order.
        if (null != tempSet && tempSet.size() > 0) {
            statusList = new ArrayList<>(tempSet);
        }
        return statusList;
    }

    /**
     * 根据相应的处理状态获取信息
     *
     * @param sessionId
     * @param msgHandleStatus
     * @return
     */
    @Override
    public List<NoticeMessageBean> getNoticeMsgListByHandleStatus(String sessionId, String msgHandleStatus) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(msgHandleStatus)) {
            return null;
        }
        return ChatNoticeMsgDBMgr.getInstance().getNoticeMsgListByHandleStatus(sessionId, msgHandleStatus);
    }

    /**
     * 获取当前会话下的最大seqId
     *
     * @param sessionId
     * @return
     */
    @Override
    public long getMaxSeqId(String sessionId) {
        // Defaults to 0 when sessionId is empty, so syncSessionStatus then syncs from 0.
        long maxSeqId = 0L;
        if (!TextUtils.isEmpty(sessionId)) {
            maxSeqId = ChatNoticeMsgDBMgr.getInstance().getMaxSeqId(sessionId);
        }
        return maxSeqId;
    }

    /**
     * 同步会话信息
     *
     * @param packageName
     * @param sessionId
     */
    @Override
    public void syncSessionStatus(String packageName, String sessionId) {
        long maxSeqId = getMaxSeqId(sessionId);
        // The highest stored seqId is sent so the message service can sync this session from the
        // last message already saved locally.
        MessageManager.getInstance().syncSessionStatus(packageName, maxSeqId, sessionId, null, 51);
    }

}
