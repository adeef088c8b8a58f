/*
 * Every outgoing message goes through sendMessage: missing fields are filled, the message is
 * stored or its status reset, a message without operate content updates its conversation, and then
 * it is either handed to the uploader or packed and sent. The uploader reports back through
 * handleSend, which sends the packet on success and marks the message failed otherwise. The ack
 * arrives in onAck, which marks the message sent with its seqId. For a kept operate packet it
 * first replays that packet through MsgServiceManager.onPacket. Every status change ends in
 * notifySendResult, so screens refresh.
 */
package com.syvero.toon.message.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.service.MessageManager;
import com.solvotec.im.utils.log.IMLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the messages the user writes: stores each one as sending (status 3), puts it at the top of
 * its conversation, and hands it to the IM connection (a voice, picture, gif, video or file whose file
 * has no URL yet after ChatAttachmentManager has uploaded it). The server's ack marks it sent (1) with
 * its sequence id; a refused ack or no connection marks it failed (2). An acked recall marks my own
 * copy of the recalled message the way a received one does.
 */
public class MsgSendModel {
    private static final String TAG = MsgSendModel.class.getSimpleName();
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SENDING = 3;

    private static volatile MsgSendModel sInstance;
    /** Recalls (62/63) sent and not yet acked, by msgId; acked, they recall my copy too. */
    private final Map<String, PacketMsg> mOperatePackets = new ConcurrentHashMap<>();

    public static MsgSendModel getInstance() {
        if (sInstance == null) {
            synchronized (MsgSendModel.class) {
                if (sInstance == null) {
                    sInstance = new MsgSendModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the message (or, for a resend, its new status) and sends it.
     */
    public void sendMessage(ChatMessageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getTimestamp() <= 0) {
            // The timestamp is in seconds; a positive value already set, as on a resend, is kept.
            bean.setTimestamp(System.currentTimeMillis() / 1000);
        }
        if (TextUtils.isEmpty(bean.getFromUserId())) {
            // Falls back to the signed-in user's id.
            bean.setFromUserId(SharedPreferencesUtil.getInstance().getUserId());
        }
        // Decided before buildSendMessageBean runs, from whether the attachment has a remote url
        // yet.
        boolean upload = needsUpload(bean);
        // A picture that needs an upload and has no big-image path uses its image path as the big
        // one.
        if (upload && bean.getMsgType() == 3 && TextUtils.isEmpty(bean.getImageBean().getBigImagePath())) {
            bean.getImageBean().setBigImagePath(bean.getImageBean().getImagePath());
        }
        MsgUtils.buildSendMessageBean(bean);
        // The status is set before save, so a new row is stored as sending and an existing row is
        // reset to sending.
        bean.setSendStatus(STATUS_SENDING);
        save(bean);
        // Messages with operate content leave the conversation's digest and order untouched.
        if (bean.getOperateContentBean() == null) {
            MsgUtils.buildDigestBean(bean, 3, null, null);
            new BusinessNoticeModel().addOrUpdateConversation(bean);
        }
        if (upload) {
            // On this path the packet is not sent here; sending waits for handleSend.
            ChatAttachmentManager.peekInstance().uploadFile(bean);
        } else {
            sendPacket(bean);
        }
    }

    private static boolean needsUpload(ChatMessageBean bean) {
        // Example: a type 3 picture whose big-image url is empty needs an upload; the same picture
        // with a url goes straight to sendPacket. Types 3 and 12 share the image check, and any
        // type not listed never uploads.
        switch (bean.getMsgType()) {
            case 2:
                return bean.getVoiceBean() != null && TextUtils.isEmpty(bean.getVoiceBean().getVoiceUrl());
            case 3:
            case 12:
                return bean.getImageBean() != null && TextUtils.isEmpty(bean.getImageBean().getBigImageUrl());
            case 10:
                return bean.getVideoBean() != null && TextUtils.isEmpty(bean.getVideoBean().getVideoUrl());
            case 14:
                return bean.getFileBean() != null && TextUtils.isEmpty(bean.getFileBean().getUrl());
            default:
                return false;
        }
    }

    /**
     * The end of an attachment upload.
     *
     * @param state 1 uploaded (the message is sent now), 2 failed, 5 cancelled
     */
    public void handleSend(ChatMessageBean bean, int state) {
        if (bean == null) {
            return;
        }
        if (state == 1) {
            // The bean is built again after the upload and then sent like a message that never
            // needed one.
            MsgUtils.buildSendMessageBean(bean);
            sendPacket(bean);
        } else {
            // The upload state, 2 or 5, becomes the code reported with the failed status.
            fail(bean.getMsgId(), bean.getChatType(), state);
        }
    }

    /**
     * The server's answer to a sent message.
     *
     * @param retcode MESSAGE_ACK_RESULT, 0 ok
     */
    public void onAck(String msgId, long seqId, int chatType, int retcode) {
        // Any nonzero retcode counts as a refusal and is passed on as the result code.
        if (retcode != 0) {
            IMLog.log_i(TAG, "message " + msgId + " refused, retcode=" + retcode);
            fail(msgId, chatType, retcode);
            return;
        }
        // Removed on the ack, so each kept packet is replayed at most once.
        PacketMsg operate = mOperatePackets.remove(msgId);
        if (operate != null) {
            // The replayed packet gets the server's seqId before it goes through onPacket as if it
            // had been received.
            operate.setSeqId(seqId);
            MsgServiceManager.getInstance().onPacket(AppContextUtils.getAppContext().getPackageName(), operate);
        }
        ChatBaseModel model = new ChatBaseModel();
        model.updateMessageSendStatusByMsgId(msgId, STATUS_SENT, chatType);
        // A seqId of 0 or less leaves the stored seqId unchanged.
        if (seqId > 0) {
            model.updateMessageSeqIdByMsgId(msgId, seqId, chatType);
        }
        MsgServiceManager.getInstance().notifySendResult(msgId, chatType, STATUS_SENT, seqId, 0);
    }

    private void save(ChatMessageBean bean) {
        ChatBaseModel baseModel = new ChatBaseModel();
        // An existing row means a resend: only its status goes back to sending, and its content
        // isn't rewritten.
        if (baseModel.getChatMsgByMsgId(bean.getMsgId(), bean.getChatType()) != null) {
            baseModel.updateMessageSendStatusByMsgId(bean.getMsgId(), STATUS_SENDING, bean.getChatType());
            return;
        }
        switch (bean.getChatType()) {
            case 52:
                new ChatSingleModel().addChatMsg(bean);
                break;
            case 53:
                new ChatGroupModel().addChatMsg(bean);
                break;
            case 51:
                new ChatRebotModel().addRebotMsg(bean);
                break;
            // Messages of other chat types are not stored here, but they are still sent.
            default:
                break;
        }
    }

    private void sendPacket(ChatMessageBean bean) {
        Context context = AppContextUtils.getAppContext();
        PacketMsg packet = new PacketMsg();
        packet.setType(bean.getChatType());
        packet.setMsgId(bean.getMsgId());
        packet.setTimestamp(bean.getTimestamp());
        packet.setFromId(bean.getMyFeedId());
        // The talker id becomes the packet's target id through MsgUtils.rebuildId, by chat type.
        packet.setToId(MsgUtils.rebuildId(bean.getChatType(), bean.getTalker()));
        packet.setFromUserId(bean.getFromUserId());
        String toUserId = bean.getToUserId();
        // Example: "us_123" is sent as "123"; ids without the prefix go unchanged.
        if (toUserId != null && toUserId.startsWith("us_")) {
            toUserId = toUserId.substring(3);
        }
        packet.setUserId(toUserId);
        packet.setContent(bean.getContent());
        packet.setPriority(bean.getPriority());
        // A null push flag counts as false.
        packet.setPush(Boolean.TRUE.equals(bean.getPush()));
        packet.setPushInfo(bean.getPushInfo());
        if (bean.getOperateContentBean() != null) {
            // Stored before sending, so an ack can't arrive before the packet is in the map.
            mOperatePackets.put(bean.getMsgId(), packet);
        }
        if (!MessageManager.getInstance().sendMessage(context.getPackageName(), packet)) {
            IMLog.log_i(TAG, "no IM connection, message " + bean.getMsgId() + " failed");
            // The message is marked failed with code 101 at once; nothing here retries it.
            fail(bean.getMsgId(), bean.getChatType(), 101);
        }
    }

    private void fail(String msgId, int chatType, int code) {
        // Failures always report a seqId of 0.
        new ChatBaseModel().updateMessageSendStatusByMsgId(msgId, STATUS_FAILED, chatType);
        MsgServiceManager.getInstance().notifySendResult(msgId, chatType, STATUS_FAILED, 0, code);
    }
}
