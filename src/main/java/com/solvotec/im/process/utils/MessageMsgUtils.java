/*
 * Turns an incoming PacketMsg into a MessageBean for the current user, and builds SessionSyncBean
 * objects for session syncing. buildMessageBeanWithPacketMsg first filters the packet by app type
 * and by the logged-in user id. It then copies the packet's fields, fills talker, myFeedId and
 * isMySend according to the packet type, and passes the raw content to handlePacketContent.
 * Content is parsed with Gson in two stages: the packet JSON becomes a MessageOperateContentBean
 * for types 62 and 63, or a MessageContentBean otherwise, and that bean's own content string is
 * parsed again into a body, notice or notify bean chosen by its contentType. Both builders use
 * isMySend to decide which side of a conversation belongs to the user.
 */
package com.solvotec.im.process.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.model.VersionDBManager;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.MessageContentBean;
import com.solvotec.im.process.SessionSyncBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.notice.MessageNoticeContentBean;
import com.solvotec.im.process.notify.MessageNotifyContentBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;
import com.solvotec.im.utils.log.IMLog;

import java.io.StringReader;
import java.util.ArrayList;

@NBSInstrumented
public class MessageMsgUtils {
    /**
     * Key under which the latest session-list version is written to VersionDBManager.
     */
    public static final String                          SESSION_VERSION     = "message_session_version";
    private static final String                         TAG = MessageMsgUtils.class.getSimpleName();

    /**
     * Returns null for a null packet, for a packet aimed at another app whose oldSeqId is 0, when
     * no user id is stored, and for types 51, 52, 54 and 62 when neither the sender's nor the
     * receiver's user id matches the stored one. Otherwise the bean is returned even if content
     * parsing fails.
     */
    public static MessageBean buildMessageBeanWithPacketMsg(PacketMsg packetMsg) {
        MessageBean messageBean = null;
        if (packetMsg != null) {
            messageBean = new MessageBean();
            ArrayList<String> toonTypes = packetMsg.getTo_toon_type();
            //判断包是否是属于当前app
            if ((toonTypes == null || toonTypes.size() <= 0) || toonTypes.contains(String.valueOf(ToonMetaData.TOON_APP_TYPE))) {
                messageBean.setBelongToApp(true);
            } else {
                IMLog.log_i(TAG, "packet is not belong this app,drop the packet:" + packetMsg.getMsgId());
                // A packet for another app is dropped only when oldSeqId is 0; with a non-zero
                // oldSeqId it is still built but flagged as not belonging.
                if (packetMsg.getOldSeqId() == 0) {
                    return null;
                }
                messageBean.setBelongToApp(false);
            }
            // Every field below depends on a logged-in user; with an empty id the whole packet is
            // dropped in the else branch.
            String userId = SharedPreferencesUtil.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                long oldSeqId = packetMsg.getOldSeqId();
                long sessionVersion = packetMsg.getSessionVersion();
                messageBean.setMsgId(packetMsg.getMsgId());
                messageBean.setSeqId(packetMsg.getSeqId());
                messageBean.setOldSeqId(oldSeqId);
                messageBean.setPriority(packetMsg.getPriority());
                messageBean.setTimestamp(packetMsg.getTimestamp());
                messageBean.setFromUserId(packetMsg.getFromUserId());
                messageBean.setToUserId(packetMsg.getUserId());
                messageBean.setPush(packetMsg.isPush());
                messageBean.setPushInfo(packetMsg.getPushInfo());
                messageBean.setReadSeqId(packetMsg.getReadSeqId());
                messageBean.setUnReadNum(packetMsg.getUnReadNum());
                messageBean.setSessionVersion(sessionVersion);
                messageBean.setReqId(packetMsg.getReqId());
                //增加会话列表version
                if (oldSeqId > 0) {
                    VersionDBManager.getInstance().replace(SESSION_VERSION, String.valueOf(sessionVersion));
                }
                String content = packetMsg.getContent();
                messageBean.setContent(content);
                int type = packetMsg.getType();
                // Each case decides which feed id is the user's and which is the other party.
                // Example for type 52 with stored user u1: fromUserId u1, fromId F and toId T give
                // myFeedId F, talker T and isMySend 1, while fromUserId u2 gives myFeedId T,
                // talker F and isMySend 0.
                switch (type) {
                    // Types 51 and 54 take the same path as 52 and 62 and also mark the message as
                    // sent to the app.
                    case 51:
                    case 54:
                        if (!TextUtils.equals(packetMsg.getFromUserId(), userId) && !TextUtils.equals(packetMsg.getUserId
                                (), userId)) {
                            IMLog.log_i(TAG, "packet is not belong to clientId:" + userId);
                            return null;
                        }
                        if (isMySend(packetMsg.getFromUserId(), packetMsg.getFromId(), userId)) {
                            messageBean.setMyFeedId(packetMsg.getFromId());
                            messageBean.setTalker(packetMsg.getToId());
                            messageBean.setIsMySend(1);
                        } else {
                            messageBean.setMyFeedId(packetMsg.getToId());
                            messageBean.setTalker(packetMsg.getFromId());
                            messageBean.setIsMySend(0);
                        }
                        messageBean.setFeedId(packetMsg.getFromId());
                        messageBean.setIsSendToApp(1);
                        break;
                    case 52:
                        if (!TextUtils.equals(packetMsg.getFromUserId(), userId) && !TextUtils.equals(packetMsg.getUserId
                                (), userId)) {
                            IMLog.log_i(TAG, "packet is not belong to clientId:" + userId);
                            return null;
                        }
                        if (isMySend(packetMsg.getFromUserId(), packetMsg.getFromId(), userId)) {
                            messageBean.setMyFeedId(packetMsg.getFromId());
                            messageBean.setTalker(packetMsg.getToId());
                            messageBean.setIsMySend(1);
                        } else {
                            messageBean.setMyFeedId(packetMsg.getToId());
                            messageBean.setTalker(packetMsg.getFromId());
                            messageBean.setIsMySend(0);
                        }
                        messageBean.setFeedId(packetMsg.getFromId());
                        break;
                    // For type 53 the talker is always the target id, and myFeedId is set only
                    // when the user sent the packet.
                    case 53:
                        messageBean.setTalker(packetMsg.getToId());
                        if (isMySend(packetMsg.getFromUserId(), packetMsg.getFromId(), userId)) {
                            messageBean.setIsMySend(1);
                            messageBean.setMyFeedId(packetMsg.getFromId());
                        } else {
                            messageBean.setIsMySend(0);
                        }
                        messageBean.setFeedId(packetMsg.getFromId());
                        break;
                    // Type 50 skips the ownership check and is always treated as received.
                    case 50:
                        messageBean.setTalker(packetMsg.getToId());
                        messageBean.setFeedId(packetMsg.getFromId());
                        messageBean.setIsMySend(0);
                        break;
                    case 62:
                        if (!TextUtils.equals(packetMsg.getFromUserId(), userId) && !TextUtils.equals(packetMsg.getUserId
                                (), userId)) {
                            IMLog.log_i(TAG, "packet is not belong to clientId:" + userId);
                            return null;
                        }
                        if (isMySend(packetMsg.getFromUserId(), packetMsg.getFromId(), userId)) {
                            messageBean.setMyFeedId(packetMsg.getFromId());
                            messageBean.setTalker(packetMsg.getToId());
                            messageBean.setIsMySend(1);
                        } else {
                            messageBean.setMyFeedId(packetMsg.getToId());
                            messageBean.setTalker(packetMsg.getFromId());
                            messageBean.setIsMySend(0);
                        }
                        messageBean.setFeedId(packetMsg.getFromId());
                        break;
                    // Type 63 skips the ownership check; the talker is always the target id and
                    // myFeedId is left unset.
                    case 63:
                        if (isMySend(packetMsg.getFromUserId(), packetMsg.getFromId(), userId)) {
                            messageBean.setIsMySend(1);
                        } else {
                            messageBean.setIsMySend(0);
                        }
                        messageBean.setFeedId(packetMsg.getFromId());
                        messageBean.setTalker(packetMsg.getToId());
                        break;
                    // Other types keep only the copied fields but still have their content parsed.
                    default:
                        break;
                }
                // The chat type must be set before handlePacketContent, which picks the parser by
                // reading it back.
                messageBean.setChatType(type);
                handlePacketContent(messageBean, content);
            } else {
                IMLog.log_i(TAG, "drop the packet,userId is null :" + userId);
                messageBean = null;
            }
        }
        return messageBean;
    }

    /**
     * Parse failures, including malformed JSON, are caught and logged here, so the bean keeps
     * whatever was set before the failure. Empty content skips parsing entirely.
     */
    private static void handlePacketContent(MessageBean messageBean, String content) {
        if (messageBean != null && !TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            try {
                switch (messageBean.getChatType()) {
                    case 62:
                    case 63:
                        buildMessageOperateContentBeanWithPacketContent(gson, messageBean, new StringReader(content));
                        break;
                    default:
                        buildContentBeanWithPacketContent(gson, messageBean, new StringReader(content));
                        break;
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, "handlePacketContent is failed:" + e.getMessage());
            }
        }
    }

    private static void buildMessageOperateContentBeanWithPacketContent(Gson gson, MessageBean messageBean, StringReader reader) throws Exception {
        if (messageBean != null && reader != null) {
            if (gson == null) {
                gson = new Gson();
            }
            // The operate bean receives the packet's chat type so that it carries 62 or 63 itself.
            MessageOperateContentBean mMessageOperateContentBean = NBSGsonInstrumentation.fromJson(gson, reader, MessageOperateContentBean.class);
            mMessageOperateContentBean.setType(messageBean.getChatType());
            messageBean.setOperateContentBean(mMessageOperateContentBean);
        }
    }

    /**
     * The contentType read from the outer JSON chooses the second-stage parser; types not listed,
     * such as 9 or 19, leave only the content bean set. The content bean is attached before the
     * second stage, so it remains even if that stage throws.
     */
    static void buildContentBeanWithPacketContent(Gson gson, MessageBean messageBean, StringReader reader) throws Exception {
        if (messageBean != null && reader != null) {
            if (gson == null) {
                gson = new Gson();
            }
            MessageContentBean messageContentBean = NBSGsonInstrumentation.fromJson(gson, reader, MessageContentBean.class);
            if (messageContentBean != null) {
                messageBean.setContentBean(messageContentBean);
                int contentType = messageContentBean.getContentType();
                switch (contentType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 21:
                        buildBodyContentBeanWithPacketContent(gson, messageBean, messageContentBean);
                        break;
                    case 6:
                    case 20:
                        buildNoticeContentBeanWithPacketContent(gson, messageBean, messageContentBean);
                        break;
                    case 7:
                        buildNotifyContentBeanWithPacketContent(gson, messageBean, messageContentBean);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void buildBodyContentBeanWithPacketContent(Gson gson, MessageBean messageBean, MessageContentBean messageContentBean) throws Exception {
        if (messageBean != null && messageContentBean != null && !TextUtils.isEmpty(messageContentBean.getContent())) {
            if (gson == null) {
                gson = new Gson();
            }
            // The outer bean's content field is itself a JSON string and is parsed a second time
            // here.
            StringReader reader = new StringReader(messageContentBean.getContent());
            MessageBodyContentBean messageBodyContentBean = NBSGsonInstrumentation.fromJson(gson, reader, MessageBodyContentBean.class);
            if (messageBodyContentBean != null) {
                messageBean.setBodyContentBean(messageBodyContentBean);
            }
        }
    }

    static void buildNoticeContentBeanWithPacketContent(Gson gson, MessageBean messageBean, MessageContentBean messageContentBean) throws Exception {
        if (messageBean != null && messageContentBean != null && !TextUtils.isEmpty(messageContentBean.getContent())) {
            if (gson == null) {
                gson = new Gson();
            }
            StringReader reader = new StringReader(messageContentBean.getContent());
            // This is the same second-stage parse as the body path, targeting the notice bean for
            // content types 6 and 20.
            MessageNoticeContentBean messageNoticeContentBean = NBSGsonInstrumentation.fromJson(gson, reader, MessageNoticeContentBean.class);
            if (messageNoticeContentBean != null) {
                messageBean.setNoticeContentBean(messageNoticeContentBean);
            }
        }
    }

    private static void buildNotifyContentBeanWithPacketContent(Gson gson, MessageBean messageBean, MessageContentBean messageContentBean) throws Exception {
        if (messageBean != null && messageContentBean != null && !TextUtils.isEmpty(messageContentBean.getContent())) {
            if (gson == null) {
                gson = new Gson();
            }
            StringReader reader = new StringReader(messageContentBean.getContent());
            // Content type 7 is the only one routed here.
            MessageNotifyContentBean messageNotifyContentBean = NBSGsonInstrumentation.fromJson(gson, reader, MessageNotifyContentBean.class);
            if (messageNotifyContentBean != null) {
                messageBean.setNotifyContentBean(messageNotifyContentBean);
            }
        }
    }

    /**
     * When fromUserId is present, the answer is a plain comparison with userId. When it is empty,
     * the decision falls back to whether MessageModel recognises fromFeedId as one of the user's
     * own cards.
     */
    private static boolean isMySend(String fromUserId, String fromFeedId, String userId) {
        if (!TextUtils.isEmpty(fromUserId)) {
            return TextUtils.equals(userId, fromUserId);
        } else {
            return MessageModel.getInstance().isMyCard(fromFeedId);
        }
    }

    /**
     * Maps from and to onto feedId and talker by chat type, using only feed ids. Example: type 51
     * from A to B gives talker A and feedId B, while type 50 from A to B gives talker B and feedId
     * A. Unlisted types leave both unset.
     */
    public static SessionSyncBean buildSessionSyncBean(String from, String to, int chatType, long readSeqId) {
        SessionSyncBean sessionSyncBean = new SessionSyncBean();
        sessionSyncBean.setSessionType(chatType);
        sessionSyncBean.setSessionReadSeqId(readSeqId);
        switch (chatType) {
            case 50:
            case 53:
            case 54:
            case 63:
                sessionSyncBean.setTalker(to);
                sessionSyncBean.setFeedId(from);
                break;
            case 52:
            case 62:
                // No user id is available here, so isMySend always decides through
                // MessageModel.isMyCard on the sender's feed id.
                if (isMySend(null, from, null)) {
                    sessionSyncBean.setFeedId(from);
                    sessionSyncBean.setTalker(to);
                } else {
                    sessionSyncBean.setFeedId(to);
                    sessionSyncBean.setTalker(from);
                }
                break;
            case 51:
                sessionSyncBean.setTalker(from);
                sessionSyncBean.setFeedId(to);
                break;
            default:
                break;
        }
        return sessionSyncBean;
    }
}
