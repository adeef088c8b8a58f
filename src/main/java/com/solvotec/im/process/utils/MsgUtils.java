/*
 * Converts incoming IM messages into typed chat and notice beans, and turns outgoing chat beans
 * back into the JSON content string they carry. An incoming MessageBean goes through
 * buildChatBeanWithMessageBean, which parses the wrapper content if needed and dispatches on the
 * content type to one builder per kind (voice, image, location, notice, group notify, file,
 * video). It then fills the session digest through buildDigestBean. buildSendMessageBean runs the
 * reverse path: it copies the typed media bean into a body bean and serializes the body inside the
 * wrapper inside the chat bean. The remaining methods are stateless helpers for id prefixes,
 * session ids, Gson conversion and quoted id lists, and the class keeps no state beyond its log
 * tag.
 */
package com.solvotec.im.process.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.utils.MessageThumbUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.MessageContentBean;
import com.solvotec.im.process.MessageDigestBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessageVideoBean;
import com.solvotec.im.process.chat.MessageVoiceBean;
import com.solvotec.im.process.notice.MessageNoticeContentBean;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.process.notify.MessageNotifyAttributeBean;
import com.solvotec.im.process.notify.MessageNotifyContentBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;
import com.solvotec.im.toon.Feed;
import com.solvotec.im.utils.log.IMLog;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

public class MsgUtils {
    /**
     * Tag passed to every IMLog error call made by this class's catch blocks.
     */
    private static final String TAG = MsgUtils.class.getSimpleName();

    /**
     * Returns null only for a null input; otherwise a bean is returned even when rebuilding its
     * content fails, because rebuildChatBeanWithMessageBean logs and swallows its own exceptions.
     */
    public static ChatMessageBean buildChatBeanWithMessageBean(MessageBean messageBean) {
        if (messageBean == null) {
            return null;
        }
        ChatMessageBean chatBean = new ChatMessageBean(messageBean);
        String myFeedId = new ChatGroupMemberModel().getMyFeedIdByChatId(chatBean.getTalker());
        // The looked-up feed id is applied only when it is non-empty and not "-1", so any feed id
        // already on the bean stays as it is when the lookup yields nothing usable.
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals(myFeedId, "-1")) {
            chatBean.setMyFeedId(myFeedId);
        }
        // Beans built here are marked with send status 1 and read flag 1 before their content is
        // parsed.
        chatBean.setSendStatus(1);
        chatBean.setIsRead(1);
        // Runs after setMyFeedId because the digest and notify steps read the bean's own feed id
        // to resolve remark names.
        rebuildChatBeanWithMessageBean(chatBean, messageBean);
        return chatBean;
    }

    /**
     * Ensures the wrapper bean exists, fills the type-specific media or notice bean, copies
     * sender, type and catalog, then builds the digest. Any exception is logged and ends the
     * rebuild early, for example a NumberFormatException from a non-numeric width, so later steps
     * such as setMsgType and the digest are skipped.
     */
    private static void rebuildChatBeanWithMessageBean(ChatMessageBean chatBean, MessageBean messageBean) {
        if (chatBean == null || messageBean == null) {
            return;
        }
        try {
            // Gson is created only when the wrapper has to be parsed here; otherwise it stays null
            // and the notice builder makes its own.
            Gson gson = null;

            MessageContentBean contentBean = messageBean.getContentBean();
            if (contentBean == null) {
                gson = new Gson();
                // Parses the raw content into a wrapper stored on messageBean, which is then read
                // back; if no wrapper results, the method returns without touching chatBean.
                MessageMsgUtils.buildContentBeanWithPacketContent(gson, messageBean, new StringReader(messageBean.getContent()));
                contentBean = messageBean.getContentBean();
            }
            if (contentBean == null) {
                return;
            }
            int msgType = contentBean.getContentType();
            // Types not listed get no type-specific bean but still receive sender, type, catalog
            // and digest below.
            switch (msgType) {
                case 2://语音消息
                    buildMessageVoice(chatBean, contentBean, messageBean.getBodyContentBean());
                    break;
                case 3://图片消息
                    buildMessageImg(chatBean, contentBean, messageBean.getBodyContentBean());
                    break;
                case 5://地理位置消息
                    buildMessageLocation(chatBean, contentBean, messageBean.getBodyContentBean());
                    break;
                case 6://通知消息
                    // gson may still be null on this path; buildMessageNotice creates one if it
                    // has to parse.
                    buildMessageNotice(gson, chatBean, contentBean, messageBean.getNoticeContentBean());
                    break;
                case 7://组消息
                    buildMessageNotify(chatBean, contentBean,messageBean.getNotifyContentBean());
                    break;
                case 14://文件消息
                    buildMessageFile(chatBean, contentBean, messageBean.getBodyContentBean());
                    break;
                case 10://视频消息
                    buildMessageVideo(chatBean, contentBean, messageBean.getBodyContentBean());
                    break;
                default://其他消息不做处理
                    break;
            }
            chatBean.setSenderName(contentBean.getSenderName());
            // Set after the dispatch and before the digest, since buildDigestBean branches on
            // msgType 7 and the description helper reads the bean; for notice and notify it
            // rewrites the same 6 or 7 taken from the wrapper.
            chatBean.setMsgType(msgType);
            chatBean.setCatalogId(contentBean.getCatalogId());

            // Digest type 3 refreshes the session's summary text from this message.
            buildDigestBean(chatBean, 3, null, null);

            // A second pass with digest type 2 runs only for messages with an @ mark, after
            // atFeeds and atType are copied so buildDigestBean can check whether one of my cards
            // is mentioned.
            if (contentBean.getAtType() != 0) {  //设置@信息
                chatBean.setAtFeeds(contentBean.getAtFeeds());
                chatBean.setAtType(contentBean.getAtType());
                buildDigestBean(chatBean, 2, null, null);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "rebuild ChatBean With MessageBean is failed:" + e.getMessage());
        }
    }


    /**
     * 组装通知消息bean
     */
    public static NoticeMessageBean buildMessageNotice(Gson gson, MessageBean messageBean, MessageContentBean contentBean, MessageNoticeContentBean noticeContentBean) {
        // Missing wrapper or notice beans are parsed lazily from messageBean's raw content, each
        // stored on messageBean and read back. The result is null when messageBean is null or an
        // exception occurs before the NoticeMessageBean is created; an exception after that still
        // returns the partly filled notice.
        if (messageBean == null) {
            return null;
        }
        NoticeMessageBean noticeMessageBean = null;
        try {
            if (contentBean == null) {
                if (gson == null) {
                    gson = new Gson();
                }
                MessageMsgUtils.buildContentBeanWithPacketContent(gson, messageBean, new StringReader(messageBean.getContent()));
                contentBean = messageBean.getContentBean();
            }

            if (noticeContentBean == null) {
                if (gson == null) {
                    gson = new Gson();
                }
                MessageMsgUtils.buildNoticeContentBeanWithPacketContent(gson, messageBean, contentBean);
                noticeContentBean = messageBean.getNoticeContentBean();
            }

            // The notice starts from the parsed notice body, then takes envelope fields from
            // messageBean and header fields from the wrapper through rebuildNoticeWithContentBean.
            noticeMessageBean = new NoticeMessageBean(noticeContentBean);
            rebuildNoticeWithContentBean(noticeMessageBean, messageBean, contentBean);

            // Only chat beans get the notice attached and their type set to 6; a plain MessageBean
            // just yields the returned notice.
            if (messageBean instanceof ChatMessageBean) {
                ChatMessageBean chatMessageBean = (ChatMessageBean) messageBean;
                chatMessageBean.setMsgType(6);
                chatMessageBean.setNoticeContentBean(noticeMessageBean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "build Message Notice is failed:" + e.getMessage());
        }
        return noticeMessageBean;
    }

    /**
     * 通知消息配置bean
     */
    private static void buildMessageNotify(ChatMessageBean chatBean, MessageContentBean contentBean, MessageNotifyContentBean notifyContentBean) {
        // With a notify bean already present, its summary and catalog come from the wrapper and
        // the chat bean is typed 7 with the wrapper summary as its system text. Without one, the
        // bean is parsed from the wrapper's content string and those fields are left as parsed.
        if (chatBean == null || contentBean == null){
            return;
        }
        if (notifyContentBean != null){
            notifyContentBean.setSummary(contentBean.getSummary());
            notifyContentBean.setCatalogId(contentBean.getCatalogId());
            chatBean.setMsgType(7);
            chatBean.setSysMsgDes(contentBean.getSummary());
        } else{
            Gson gson = new Gson();
            notifyContentBean = gson.fromJson(new StringReader(contentBean.getContent()), MessageNotifyContentBean.class);
        }
        chatBean.setNotifyContentBean(notifyContentBean);
        // buildIMSysDes may replace the system text with the rendered attributed text, and it sets
        // the buildNotify flag tested at the end.
        buildIMSysDes(chatBean, notifyContentBean);
        // When priority is 0 and one of my feeds appears in the notify feed lists, the message is
        // flagged with isRelationMe = 1.
        if (chatBean.getPriority() == 0 && isRelationMe(notifyContentBean)) {
            chatBean.setIsRelationMe(1);
        }
        // When the attributed text was fully resolved, the notify bean, now holding the resolved
        // texts, is written back into the wrapper's content so later parses of it see the rendered
        // text.
        if (notifyContentBean != null && notifyContentBean.isBuildNotify()){
            Gson gson = new Gson();
            contentBean.setContent(gson.toJson(notifyContentBean));
        }
    }

    /**
     * 组装文件消息bean
     */
    private static void buildMessageFile(ChatMessageBean chatBean, MessageContentBean contentBean, MessageBodyContentBean bodyContentBean) {
        if (chatBean == null || contentBean == null || bodyContentBean == null){
            return;
        }
        // Size, description, format and url map to size, title, MIME type and url; the creation
        // time is the chat bean's timestamp.
        MessageFileBean fileMessageInfo = new MessageFileBean();
        fileMessageInfo.setSize(bodyContentBean.getSize());
        fileMessageInfo.setTitle(bodyContentBean.getDesc());
        fileMessageInfo.setMimeType(bodyContentBean.getFormat());
        fileMessageInfo.setUrl(bodyContentBean.getUrl());
        fileMessageInfo.setCreateTime(chatBean.getTimestamp());

        // Width and height strings go through Integer.parseInt, so a non-numeric value throws and
        // the caller's catch ends the rebuild.
        if (!TextUtils.isEmpty(bodyContentBean.getW())){
            fileMessageInfo.setVideoPicWidth(Integer.parseInt(bodyContentBean.getW()));
        }
        if (!TextUtils.isEmpty(bodyContentBean.getH())){
            fileMessageInfo.setVideoPicHeight(Integer.parseInt(bodyContentBean.getH()));
        }

        fileMessageInfo.setStatus(0);
        chatBean.setFileBean(fileMessageInfo);
    }

    /**
     * 组装图片消息bean
     */
    private static void buildMessageImg(ChatMessageBean chatBean, MessageContentBean contentBean, MessageBodyContentBean bodyContentBean) {
        if (chatBean == null || contentBean == null || bodyContentBean == null){
            return;
        }
        MessageImageBean imgMessage = new MessageImageBean();
        // Dimensions are parsed with Integer.parseInt; empty strings are skipped, and a
        // non-numeric value throws into the caller's catch.
        if (!TextUtils.isEmpty(bodyContentBean.getW())){
            imgMessage.setImageWidth(Integer.parseInt(bodyContentBean.getW()));
        }
        if (!TextUtils.isEmpty(bodyContentBean.getH())){
            imgMessage.setImageHeigh(Integer.parseInt(bodyContentBean.getH()));
        }
        if (!TextUtils.isEmpty(bodyContentBean.getUrl())){
            // For originals ("1") the raw url is kept as the image path and the big image is a
            // 1280 by 1280 webp thumbnail built from it; otherwise the raw url itself is the big
            // image.
            if ("1".equals(bodyContentBean.getIsOriginal())) {
                imgMessage.setImagePathUrl(bodyContentBean.getUrl());
                imgMessage.setBigImageUrl(MessageThumbUtils.buildPicThumbUrl(bodyContentBean.getUrl(), 3, 1280, 1280, "webp"));
            } else {
                imgMessage.setBigImageUrl(bodyContentBean.getUrl());
            }
            // The thumbnail url is derived from the raw url in both cases.
            if (!TextUtils.isEmpty(bodyContentBean.getUrl())) {
                imgMessage.setThumbImageUrl(MessageThumbUtils.getImgThumbUrl(bodyContentBean.getUrl()));
            }
        }
        // The cast narrows the body size to int.
        imgMessage.setImageSize((int) bodyContentBean.getSize());
        imgMessage.setIsOriginal(bodyContentBean.getIsOriginal());
        imgMessage.setPicFormat(1);
        chatBean.setImageBean(imgMessage);
    }

    /**
     * 组装语音消息bean
     */
    private static void buildMessageVoice(ChatMessageBean chatBean, MessageContentBean contentBean, MessageBodyContentBean bodyContentBean) {
        if (chatBean == null || contentBean == null || bodyContentBean == null){
            return;
        }
        MessageVoiceBean voiceMessageInfo = new MessageVoiceBean();
        // The length string is parsed with Integer.parseInt; an empty value is skipped, and a
        // non-numeric one throws into the caller's catch.
        if (!TextUtils.isEmpty(bodyContentBean.getTime())){
            voiceMessageInfo.setVoiceLen(Integer.parseInt(bodyContentBean.getTime()));
        }
        if (!TextUtils.isEmpty(bodyContentBean.getUrl())){
            voiceMessageInfo.setVoiceUrl(bodyContentBean.getUrl());
        }
        voiceMessageInfo.setStatus(0);
        chatBean.setVoiceBean(voiceMessageInfo);
    }

    /**
     * 组装视屏消息bean
     */
    private static void buildMessageVideo(ChatMessageBean chatBean, MessageContentBean contentBean, MessageBodyContentBean bodyContentBean) {
        if (chatBean == null || contentBean == null || bodyContentBean == null){
            return;
        }
        MessageVideoBean videoMessageInfo = new MessageVideoBean();
        // The cover url is derived from the video url by MessageThumbUtils; width and height are
        // parsed with Long.valueOf, which throws on non-numeric text.
        if (!TextUtils.isEmpty(bodyContentBean.getUrl())) {
            videoMessageInfo.setVideoUrl(bodyContentBean.getUrl());
            videoMessageInfo.setVideoPicUrl(MessageThumbUtils.getVideoThumbnail(bodyContentBean.getUrl()));
        }
        if (!TextUtils.isEmpty(bodyContentBean.getW())){
            videoMessageInfo.setVideoPicWidth(Long.valueOf(bodyContentBean.getW()));
        }
        if (!TextUtils.isEmpty(bodyContentBean.getH())){
            videoMessageInfo.setVideoPicHeight(Long.valueOf(bodyContentBean.getH()));
        }
        // The body size becomes the video's current size.
        videoMessageInfo.setVideoNowSize(bodyContentBean.getSize());
        videoMessageInfo.setStatus(0);
        chatBean.setVideoBean(videoMessageInfo);
    }

    /**
     * 组装地理位置消息bean
     */
    private static void buildMessageLocation(ChatMessageBean chatBean, MessageContentBean contentBean, MessageBodyContentBean bodyContentBean) {
        if (chatBean == null || contentBean == null || bodyContentBean == null){
            return;
        }
        // A location reuses the image bean with width and height fixed at 0; its url becomes the
        // big image and a thumbnail is derived from it.
        MessageImageBean imgMessageInfo = new MessageImageBean();
        imgMessageInfo.setImageWidth(0);
        imgMessageInfo.setImageHeigh(0);
        if (!TextUtils.isEmpty(bodyContentBean.getUrl())){
            imgMessageInfo.setBigImageUrl(bodyContentBean.getUrl());
            imgMessageInfo.setThumbImageUrl(MessageThumbUtils.getImgThumbUrl(bodyContentBean.getUrl()));
        }
        chatBean.setImageBean(imgMessageInfo);
    }

    /**
     * Copies the envelope (sequence ids, talker as from, my feed id as to, session version, push
     * data, message id, timestamp) and then the wrapper header fields; if any of the three
     * arguments is null, nothing is copied. The unread count is reset to 0.
     */
    public static void rebuildNoticeWithContentBean(NoticeMessageBean noticeMessageBean, MessageBean messageBean, MessageContentBean contentBean) {
        if (noticeMessageBean == null || messageBean == null || contentBean == null) {
            return;
        }
        noticeMessageBean.setContent(contentBean.getContent());
        noticeMessageBean.setSeqId(messageBean.getSeqId());
        noticeMessageBean.setFrom(messageBean.getTalker());
        noticeMessageBean.setTo(messageBean.getMyFeedId());
        noticeMessageBean.setOldSeqId(messageBean.getOldSeqId());
        noticeMessageBean.setReadSeqId(messageBean.getReadSeqId());
        noticeMessageBean.setUnReadNum(0);
        noticeMessageBean.setSessionVersion(messageBean.getSessionVersion());
        noticeMessageBean.setCount(messageBean.isCount());
        noticeMessageBean.setBelongToApp(messageBean.isBelongToApp());
        noticeMessageBean.setReqId(messageBean.getReqId());
        // With no explicit push flag, push is inferred from pushInfo: a non-empty pushInfo gives
        // true, null or "" gives false.
        if (messageBean.getPush() == null) {
            noticeMessageBean.setPush(!TextUtils.isEmpty(messageBean.getPushInfo()));
        } else {
            noticeMessageBean.setPush(messageBean.getPush());
        }
        noticeMessageBean.setPushInfo(messageBean.getPushInfo());
        noticeMessageBean.setMsgId(messageBean.getMsgId());
        noticeMessageBean.setKaiTime(messageBean.getTimestamp());
        buildNoticeWithContentBean(noticeMessageBean, contentBean);
    }

    /**
     * Parses a whole serialized NoticeMessageBean; empty json returns null, and only JSON syntax
     * errors are caught and logged, so other runtime exceptions reach the caller.
     */
    static NoticeMessageBean buildNoticeWithJson(Gson gson, String json) {
        NoticeMessageBean noticeMessageBean = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                if (gson == null) {
                    gson = new Gson();
                }
                noticeMessageBean = gson.fromJson(new StringReader(json), NoticeMessageBean.class);
            }
        } catch (JsonSyntaxException e) {
            IMLog.log_e(TAG, "buildBeanWithPacket is failed :" + e.getMessage());
        }
        return noticeMessageBean;
    }

    /**
     * Accepts either a wrapper JSON or a bare notice body. Text containing "content": is treated
     * as a wrapper and its inner content string is parsed as the notice body. Anything else is
     * parsed directly, so contentBean stays null and no header fields are copied. Empty input or
     * any failure returns null.
     */
    public static NoticeMessageBean buildNoticeWithContent(Gson gson, String content) {
        if (gson == null) {
            gson = new Gson();
        }
        NoticeMessageBean noticeMessageBean = null;
        try {
            String messageContent = null;
            MessageContentBean contentBean = null;
            if (!TextUtils.isEmpty(content) && content.contains("\"content\":")) {
                contentBean = gson.fromJson(new StringReader(content), MessageContentBean.class);
                if (contentBean != null) {
                    messageContent = contentBean.getContent();
                }
            } else {
                messageContent = content;
            }
            if (!TextUtils.isEmpty(messageContent)) {
                MessageNoticeContentBean noticeContentBean = gson.fromJson(new StringReader(messageContent), MessageNoticeContentBean.class);
                noticeMessageBean = new NoticeMessageBean(noticeContentBean);
                buildNoticeWithContentBean(noticeMessageBean, contentBean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "build Notice With Content is failed:" + e.getMessage());
        }
        return noticeMessageBean;
    }


    /**
     * Parses content into the wrapper and body beans on chatBean. The wrapper branch is taken only
     * when parsing gives a bean and the text contains "content":; the wrapper is then stored and
     * its contentType decides what is parsed as body. Empty content does nothing, and failures are
     * logged, keeping whatever was set before them.
     */
    public static void buildChatMessageBeanWithContent(Gson gson, ChatMessageBean chatBean, String content) {
        if (gson == null) {
            gson = new Gson();
        }
        if (chatBean == null) {
            chatBean = new ChatMessageBean();
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                String messageContent = "";
                MessageContentBean contentBean = gson.fromJson(new StringReader(content), MessageContentBean.class);
                if (contentBean != null && content.contains("\"content\":")) {
                    chatBean.setContentBean(contentBean);

                    int msgType = contentBean.getContentType();
                    // Types 0, 6 and 7 leave messageContent empty, and Gson yields null for an
                    // empty document, so no body bean is set; 6 and 7 build their notice or notify
                    // bean from the wrapper instead. Every other type parses the wrapper's inner
                    // content as the body.
                    switch (msgType) {
                        case 0:
                            break;
                        case 6:
                            buildMessageNotice(gson, chatBean, contentBean, chatBean.getNoticeContentBean());
                            break;
                        case 7:
                            buildMessageNotify(chatBean, contentBean, chatBean.getNotifyContentBean());
                            break;
                        default:
                            messageContent = contentBean.getContent();
                            break;
                    }
                } else {
                    // Without a "content": key the whole text is taken as the body itself.
                    messageContent = content;
                }
                MessageBodyContentBean bodyContentBean = gson.fromJson(new StringReader(messageContent), MessageBodyContentBean.class);
                if (bodyContentBean != null) {
                    chatBean.setBodyContentBean(bodyContentBean);
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, "build ChatMessageBean With Content is failed:" + e.getMessage());
            }
        }
    }

    /**
     * Copies wrapper header fields onto the notice one to one; a null wrapper, as on
     * buildNoticeWithContent's bare-body path, copies nothing.
     */
    private static void buildNoticeWithContentBean(NoticeMessageBean noticeMessageBean, MessageContentBean contentBean) {
        if (noticeMessageBean == null || contentBean == null) {
            return;
        }
        noticeMessageBean.setActionType(contentBean.getActionType());
        noticeMessageBean.setAppInfo(contentBean.getAppInfo());
        noticeMessageBean.setBizNo(contentBean.getBizNo());
        noticeMessageBean.setBubbleFlag(contentBean.getBubbleFlag());
        noticeMessageBean.setCatalog(contentBean.getCatalog());
        noticeMessageBean.setCatalogId(contentBean.getCatalogId());
        noticeMessageBean.setContentType(contentBean.getContentType());
        noticeMessageBean.setFinishFlag(contentBean.getFinishFlag());
        noticeMessageBean.setSubCatalog(contentBean.getSubCatalog());
        noticeMessageBean.setSubCatalogId(contentBean.getSubCatalogId());
        noticeMessageBean.setShowFlag(contentBean.getShowFlag());
        noticeMessageBean.setHeadFeed(contentBean.getHeadFeed());
        noticeMessageBean.setHeadFlag(contentBean.getHeadFlag());
        noticeMessageBean.setEndTime(contentBean.getEndTime());
        noticeMessageBean.setExpireTime(contentBean.getExpireTime());
        noticeMessageBean.setStartTime(contentBean.getStartTime());
        noticeMessageBean.setSummary(contentBean.getSummary());
    }

    /**
     * Reverses the receive path: the typed media bean chosen by msgType is copied into a body
     * bean, the body is serialized into the wrapper's content, and the wrapper is serialized into
     * chatBean's content. Body and wrapper are reused from the chat bean when present, else
     * created fresh; fresh ones are not stored back, only their JSON is. Types without a case
     * serialize the existing body unchanged.
     */
    public static void buildSendMessageBean(ChatMessageBean chatBean) {
        if (chatBean == null) {
            return;
        }
        MessageBodyContentBean bodyContentBean = chatBean.getBodyContentBean();
        if (bodyContentBean == null) {
            bodyContentBean = new MessageBodyContentBean();
        }
        MessageContentBean contentBean = chatBean.getContentBean();
        if (contentBean == null) {
            contentBean = new MessageContentBean();
        }
        int msgType = chatBean.getMsgType();
        switch (msgType) {
            case 2:
                MessageVoiceBean voiceInfo = chatBean.getVoiceBean();
                if (voiceInfo != null) {
                    bodyContentBean.setUrl(voiceInfo.getVoiceUrl());
                    bodyContentBean.setTime(String.valueOf(voiceInfo.getVoiceLen()));
                }
                break;
            case 3:
                MessageImageBean imgInfo = chatBean.getImageBean();
                if (imgInfo != null) {
                    bodyContentBean.setW(String.valueOf(imgInfo.getImageWidth()));
                    bodyContentBean.setH(String.valueOf(imgInfo.getImageHeigh()));
                    bodyContentBean.setUrl(imgInfo.getBigImageUrl());
                    bodyContentBean.setIsOriginal(imgInfo.getIsOriginal());
                    // Size is written only when the image is marked original "1".
                    if ("1".equals(imgInfo.getIsOriginal())) {
                        bodyContentBean.setSize(imgInfo.getImageSize());
                    }
                }
                break;
            // Types 12 and 5 carry only the image url.
            case 12:
                MessageImageBean gifImgInfo = chatBean.getImageBean();
                if (gifImgInfo != null) {
                    bodyContentBean.setUrl(gifImgInfo.getBigImageUrl());
                }
                break;
            case 5:
                MessageImageBean locationImg = chatBean.getImageBean();
                if (locationImg != null) {
                    bodyContentBean.setUrl(locationImg.getBigImageUrl());
                }
                break;
            case 14:
                MessageFileBean fileInfo = chatBean.getFileBean();
                if (fileInfo != null) {
                    bodyContentBean.setUrl(fileInfo.getUrl());
                    bodyContentBean.setDesc(fileInfo.getTitle());
                    bodyContentBean.setSize(fileInfo.getSize());
                    bodyContentBean.setFormat(fileInfo.getMimeType());
                    // File width and height are written only when they are set.
                    if (fileInfo.getVideoPicWidth() != null){
                        bodyContentBean.setW(String.valueOf(fileInfo.getVideoPicWidth()));
                    }
                    if (fileInfo.getVideoPicHeight() != null){
                        bodyContentBean.setH(String.valueOf(fileInfo.getVideoPicHeight()));
                    }
                }
                break;
            case 10:
                MessageVideoBean videoInfo = chatBean.getVideoBean();
                if (videoInfo != null) {
                    bodyContentBean.setUrl(videoInfo.getVideoUrl());
                    bodyContentBean.setW(String.valueOf(videoInfo.getVideoPicWidth()));
                    bodyContentBean.setH(String.valueOf(videoInfo.getVideoPicHeight()));
                    bodyContentBean.setTime(String.valueOf(videoInfo.getVideoLen()));
                    // A null current video size is sent as 0.
                    bodyContentBean.setSize(videoInfo.getVideoNowSize() != null ? videoInfo.getVideoNowSize() : 0l);
                }
                break;
        }
        Gson gson = new Gson();
        // An operate bean replaces the normal wrapper: its JSON becomes chatBean's content
        // directly, and the body and wrapper built above are not serialized.
        if (chatBean.getOperateContentBean() != null) {
            MessageOperateContentBean operateContentBean = chatBean.getOperateContentBean();
            String strBody = gson.toJson(operateContentBean);
            chatBean.setContent(strBody == null ? "" : strBody);
        } else {
            String strBody = gson.toJson(bodyContentBean);
            contentBean.setContent(strBody == null ? "" : strBody);
            // The type and sender name are stamped on the wrapper, so a later parse of this
            // content dispatches on the same contentType.
            contentBean.setContentType(msgType);
            contentBean.setSenderName(chatBean.getSenderName());

            chatBean.setContent(gson.toJson(contentBean));
        }
    }

    /**
     * Checks the three feed id lists in a fixed order (getAfeedIdList, then getPfeedIdList, then
     * getFeedIdList) and returns true at the first one for which MessageModel returns at least one
     * of my feed ids; a null notify bean gives false.
     */
    private static boolean isRelationMe(MessageNotifyContentBean notifyContent) {
        boolean isRelationMe = false;
        if (notifyContent != null) {
            List<String> feedIdList = notifyContent.getAfeedIdList();
            List<String> myFeedIds = MessageModel.getInstance().getMyFeedIdFromFeedIds(feedIdList);
            if (myFeedIds == null || myFeedIds.size() == 0) {
                feedIdList = notifyContent.getPfeedIdList();
                myFeedIds = MessageModel.getInstance().getMyFeedIdFromFeedIds(feedIdList);
                if (myFeedIds == null || myFeedIds.size() == 0) {
                    feedIdList = notifyContent.getFeedIdList();
                    myFeedIds = MessageModel.getInstance().getMyFeedIdFromFeedIds(feedIdList);
                    if (myFeedIds != null && myFeedIds.size() > 0) {
                        isRelationMe = true;
                    }
                } else {
                    isRelationMe = true;
                }
            } else {
                isRelationMe = true;
            }
        }
        return isRelationMe;
    }

    /**
     * Updates the session digest stored on bean. The digest comes from sessionBean when given,
     * else from bean, else is a new one of type 3, and whichever is used is written back to bean
     * at the end. oldDigest carries over a draft and any pending @ state. digestType then selects
     * the update: 2 records an @ of me, 3 refreshes the summary text, and other values only apply
     * the carry-over.
     */
    public static void buildDigestBean(ChatMessageBean bean, int digestType, MessageDigestBean oldDigest, MessageDigestBean sessionBean) {
        if (bean == null) {
            return;
        }
        MessageDigestBean digestBean;
        if (sessionBean == null) {
            digestBean = bean.getDigestBean();
        } else {
            digestBean = sessionBean;
        }
        if (digestBean == null) {
            digestBean = new MessageDigestBean();
            digestBean.setDigestType(3);
        }

        if (oldDigest != null) {
            // A non-empty draft is copied and sets the type to 1 unless the digest already shows
            // an @ (type 2), which outranks a draft. Example: a new digest (type 3) with an old
            // one holding draft "hi" ends as type 1 with draft "hi".
            if (!TextUtils.isEmpty(oldDigest.getDraftDigest())) {
                digestBean.setDraftDigest(oldDigest.getDraftDigest());
                if (digestBean.getDigestType() != 2) {
                    digestBean.setDigestType(1);
                }
            }
            // A pending @ on the old digest is kept: if the old type is 2 and the current one is
            // not, the @ message id, feeds and type are copied and the type becomes 2, even over a
            // draft set just above.
            if (digestBean.getDigestType() != 2
                    && oldDigest.getDigestType() == 2) {
                digestBean.setAtMsgId(oldDigest.getAtMsgId());
                digestBean.setAtFeeds(oldDigest.getAtFeeds());
                digestBean.setAtType(oldDigest.getAtType());
                digestBean.setDigestType(2);
            }
        }
        switch (digestType) {
            case 2:
                boolean isAtMe = false;
                // atType 2 names specific feeds, and the message counts as for me if any named
                // feed id is one of my cards; atType 1 counts as for me without checking feeds.
                if (bean.getAtType() == 2 && bean.getAtFeeds() != null) {
                    for (Feed feed : bean.getAtFeeds()) {
                        if (feed != null && !TextUtils.isEmpty(feed.getFeedId())) {
                            if (MessageModel.getInstance().isMyCard(feed.getFeedId())) {
                                isAtMe = true;
                                break;
                            }
                        }
                    }
                }
                if (bean.getAtType() == 1) {
                    isAtMe = true;
                }
                // Only an @ of me changes the digest; other @ messages leave it as it was.
                if (isAtMe) {
                    digestBean.setDigestType(2);
                    digestBean.setAtMsgId(bean.getMsgId());
                    digestBean.setAtType(bean.getAtType());
                    digestBean.setAtFeeds(bean.getAtFeeds());
                }
                break;
            case 3:
                // Type 7 notify messages use the MessageDescUtils description without a name
                // prefix.
                if (bean.getMsgType() == 7) {
                    digestBean.setMsgDigest(MessageDescUtils.getMessageDes(bean));
                } else if (bean.getOperateStatus() == 1) {
                    String prefix = "对方";
                    if (bean.getIsMySend() == 1) {
                        prefix = "你";
                    } else if (bean.getIsMySend() == 0 && !TextUtils.isEmpty(bean.getMyFeedId())) {
                        TNPFeed feed = new BusinessNoticeModel().getFeedForRemark(bean.getMyFeedId(), bean.getFeedId());
                        if (feed != null && !TextUtils.isEmpty(feed.getTitle())) {
                            prefix = feed.getTitle();
                        }
                    }
                    digestBean.setMsgDigest(prefix + "撤回一条消息");
                    // If the recalled message is the one the digest's @ pointed to, the @ is
                    // cleared and the type reset to 3.
                    if (TextUtils.equals(bean.getMsgId(), digestBean.getAtMsgId())) {
                        digestBean.clearAtMsg();
                        digestBean.setDigestType(digestType);
                    }
                } else if (bean.getOperateStatus() == 0) {
                    String desc;
                    if (bean.getChatType() == 53 && !TextUtils.isEmpty(bean.getSenderName())) {
                        desc = bean.getSenderName() + ":" + MessageDescUtils.getMessageDes(bean);
                    } else {
                        desc = MessageDescUtils.getMessageDes(bean);
                    }
                    digestBean.setMsgDigest(desc);
                    // For chatType 53 the digest is set again, prefixed with the remark title when
                    // one is found, else the sender name, else nothing; a sender "S" with no
                    // remark and description "D" gives "S:D".
                    if (bean.getChatType() == 53) {
                        String remarkName = null;
                        if (!TextUtils.isEmpty(bean.getMyFeedId())) {
                            TNPFeed feed = new BusinessNoticeModel().getFeedForRemark(bean.getMyFeedId(), bean.getFeedId());
                            if (feed != null && !TextUtils.isEmpty(feed.getTitle())) {
                                remarkName = feed.getTitle();
                            }
                        }
                        if (TextUtils.isEmpty(remarkName)){
                            remarkName = bean.getSenderName();
                        }
                        if (!TextUtils.isEmpty(remarkName)) {
                            digestBean.setMsgDigest(remarkName + ":" + MessageDescUtils.getMessageDes(bean));
                        } else {
                            digestBean.setMsgDigest(MessageDescUtils.getMessageDes(bean));
                        }
                    } else {
                        digestBean.setMsgDigest(MessageDescUtils.getMessageDes(bean));
                    }
                }
                break;
        }
        bean.setDigestBean(digestBean);
    }

    /**
     * Renders attributed notify text into one string, stored as the notify summary and as the chat
     * bean's system text. Nothing happens when the attributed array is null. A plain text field is
     * applied first as a fallback, and if any attribute renders empty, buildNotify is set false
     * and that fallback stays. Example: a type 1 attribute "f1,f2" (f1 mine, f2 with remark title
     * "T") followed by a type 0 attribute " joined" gives "你,T joined".
     */
    public static void buildIMSysDes(ChatMessageBean messageBean, MessageNotifyContentBean bean) {
        if (messageBean == null || bean == null || bean.getAttributedText() == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getText())) {
            bean.setSummary(bean.getText());
            messageBean.setSysMsgDes(bean.getText());
        }

        StringBuilder builder = new StringBuilder();
        MessageNotifyAttributeBean[] attributeBeans = bean.getAttributedText();
        // When the chat bean has no feed id of mine, the first of my feeds in showFeedIdList is
        // used, because the remark lookups in buildAttributeBean are keyed by it.
        if (TextUtils.isEmpty(messageBean.getMyFeedId())) {
            List<String> myFeedIds = MessageModel.getInstance().getMyFeedIdFromFeedIds(bean.getShowFeedIdList());
            if (myFeedIds != null && myFeedIds.size() > 0) {
                messageBean.setMyFeedId(myFeedIds.get(0));
            }
        }
        for (MessageNotifyAttributeBean attributeBean : attributeBeans) {
            String attributeText = buildAttributeBean(messageBean, attributeBean);
            if (TextUtils.isEmpty(attributeText)) {
                bean.setBuildNotify(false);
                return;
            } else {
                builder.append(attributeText);
                // Each resolved piece is stored back on its attribute, so a later pass returns it
                // directly through getText.
                attributeBean.setText(attributeText);
            }
        }
        bean.setSummary(builder.toString());
        bean.setBuildNotify(true);
        messageBean.setSysMsgDes(builder.toString());
    }

    /**
     * Returns the attribute's text if already set, else renders its content; an empty result marks
     * the attribute as unresolvable.
     */
    private static String buildAttributeBean(ChatMessageBean messageBean, MessageNotifyAttributeBean attributeBean) {
        if (messageBean == null || attributeBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(attributeBean.getText())) {
            return attributeBean.getText();
        }
        String content = attributeBean.getContent();
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        StringBuilder showContent = new StringBuilder();
        // Type 1 content is a comma-separated list of feed ids, each shown as "你" for my own cards
        // or as its remark title; one id without a titled remark makes the whole attribute
        // unresolvable.
        if (attributeBean.getType() == 1) {
            String[] feedIds = content.split(",");
            for (String feedId : feedIds) {
                if (MessageModel.getInstance().isMyCard(feedId)) {
                    showContent.append("你");
                } else {
                    TNPFeed remarkFeed = new BusinessNoticeModel().getFeedForRemark(messageBean.getMyFeedId(), feedId);
                    if (remarkFeed != null) {
                        if (!TextUtils.isEmpty(remarkFeed.getTitle())) {
                            showContent.append(remarkFeed.getTitle());
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
                showContent.append(",");
            }
            // Removes the comma appended after the last name, so "你,T," becomes "你,T".
            showContent.deleteCharAt(showContent.length() - 1);
        } else {
            // Other attribute types show their content verbatim.
            showContent.append(content);
        }
        return showContent.toString();
    }

    public static ChatMessageBean buildChatBeanByBody(int msgType, String msgBody) {
        // Returns null only for an empty body; otherwise the bean always has the given type, and a
        // body bean is attached only when parsing succeeds.
        if (TextUtils.isEmpty(msgBody)) {
            return null;
        }
        ChatMessageBean messageBean = new ChatMessageBean();
        messageBean.setMsgType(msgType);
        try {
            Gson gson = new Gson();
            MessageBodyContentBean bodyContentBean = gson.fromJson(new StringReader(msgBody), MessageBodyContentBean.class);
            if (bodyContentBean != null) {
                messageBean.setBodyContentBean(bodyContentBean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "build ChatMessageBean With body is failed:" + e.getMessage());
        }
        return messageBean;
    }

    public static boolean isRelationSubCatalog(int subCatalogId) {
        // True for sub catalog ids 1, 3, 4, 5 and 6; 2 or 7, for example, give false.
        return subCatalogId == 1
                || subCatalogId == 3
                || subCatalogId == 4
                || subCatalogId == 5
                || subCatalogId == 6;
    }


    public static String rebuildId(int chatType, String id) {
        // Normalizes a chat id to its prefixed form by chat type. Empty or "-1" yields "", while
        // chatType 51 and ids starting with c_, s_, g_ or o_ pass unchanged. Types 52 and 62 get
        // "us_" and every other type "gc_", each added only if absent: "123" gives "us_123" for
        // type 52 and "gc_123" for 53 or an unknown type, and "gc_123" stays as it is.
        if (TextUtils.isEmpty(id) || TextUtils.equals("-1", id)) {
            return "";
        }
        if (chatType == 51) {
            return id;
        }
        if (id.startsWith("c_") || id.startsWith("s_") || id.startsWith("g_") || id.startsWith("o_")) {
            return id;
        }
        switch (chatType) {
            case 52:
            case 62:
                if (!id.startsWith("us_")) {
                    id = "us_" + id;
                }
                break;
            case 53:
            case 63:
                if (!id.startsWith("gc_")) {
                    id = "gc_" + id;
                }
                break;
            default:
                if (!id.startsWith("gc_")) {
                    id = "gc_" + id;
                }
                break;
        }
        return id;
    }

    public static String rebuildChatId(String topicId) {
        // Strips the gc_ prefix, so "gc_123" gives "123"; other ids are returned unchanged and
        // empty input gives null. String.replace removes every "gc_" occurrence, not only the
        // leading one.
        if (TextUtils.isEmpty(topicId)) {
            return null;
        }
        if (topicId.startsWith("gc_")) {
            topicId = topicId.replace("gc_", "");
        }
        return topicId;
    }


    public static String objectToJson(Object entity) {
        // Serializes with Gson using "yyyy-MM-dd" for Date fields; null input gives null and a
        // serialization failure gives "".
        if (entity == null) return null;
        String json = "";
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd");
            Gson gson = gsonBuilder.create();
            json = gson.toJson(entity);
        } catch (Exception ignored) {
        }

        return json;
    }

    public static <T> T jsonToObject(String json, Class clazzT) {
        // Uses the same date format; empty json or any parse error gives null. The result is cast
        // to T unchecked, so a mismatched caller type only fails where the value is used.
        T object = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                object = (T) gson.fromJson(json, clazzT);
            }
        } catch (Exception ignored) {
        }

        return object;
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazzT) {
        List<T> objects = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                // The parameterized List type makes Gson build elements of clazzT instead of
                // generic maps.
                Type type = TypeToken.getParameterized(List.class, clazzT).getType();
                objects = gson.fromJson(json, type);
            }

        } catch (Exception e) {
            objects = null;
        }
        return objects;
    }

    /**
     * 构建删除的字符串方式
     *
     * @param list 字符串列表
     * @return 字符串：'fromid1','fromid2','fromid3'
     */
    public static String buildStringWithList(List<String> list) {
        // Wraps each entry in single quotes and joins them with commas: ["a","b"] gives "'a','b'"
        // and a single entry gives "'a'"; null or empty input gives null.
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder result = new StringBuilder("'");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            result.append(list.get(i)).append(size == i + 1 ? "'" : "','");
        }
        return result.toString();
    }

    public static String generateId() {
        // A random UUID string of 36 characters in the hyphenated 8-4-4-4-12 form.
        return UUID.randomUUID().toString();
    }

    public static String rebuildSessionId(String chatId, String myFeedId, int chatType) {
        // Prefixes the chat id through rebuildId, and for chatType 52 appends my feed id after
        // "-", so chat "7" with feed "9" gives "us_7-9". An empty chat id gives null.
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        String sessionId = rebuildId(chatType, chatId);
        if (chatType == 52) {
            sessionId = sessionId + "-" + myFeedId;
        }
        return sessionId;
    }

    public static String[] getConversationId(String sessionId, int chatType) {
        // Inverse of rebuildSessionId. For chatType 52 the id is split at "-", so "us_7-9" gives
        // ["us_7","9"], and an id without "-" gives null; other types return the session id as a
        // one-element array. Empty input gives null.
        String[] ids = null;
        if (!TextUtils.isEmpty(sessionId)) {
            if (chatType == 52) {
                if (sessionId.contains("-")) {
                    ids = sessionId.split("-");
                }
            } else {
                ids = new String[]{sessionId};
            }
        }
        return ids;
    }
}
