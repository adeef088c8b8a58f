/*
 * Produces the short summary text shown for a message. The ChatMessageBean entry point dispatches
 * on chat type. Plain chat messages go to a switch on message type, notice content resolves to its
 * summary or sub-catalog, and operate messages return their raw content. The (type, JSON) entry
 * point first parses the JSON into a notify, notice or body bean. Fixed labels come from the
 * messageName of the MessageAnnotation on each type constant, which is read by reflection into
 * desCache the first time the type switch runs.
 */
package com.solvotec.im.process.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.process.notice.MessageNoticeContentBean;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.process.notify.MessageNotifyContentBean;

import java.lang.reflect.Field;

@NBSInstrumented
public class MessageDescUtils {
    /**
     * Each annotated constant's messageName becomes the cached label for that constant's value.
     * Only the types in the cache-backed case of the type switch read these labels; the other
     * cases build their text directly.
     */
    @MessageAnnotation(messageName = "text")
    public static final int MSG_TEXT = 1;
    @MessageAnnotation(messageName = "[语音]")
    public static final int MSG_VOICE = 2;
    @MessageAnnotation(messageName = "[图片]")
    public static final int MSG_IMG = 3;
    @MessageAnnotation(messageName = "[名片]")
    private static final int MSG_CARD = 4;
    @MessageAnnotation(messageName = "[位置]")
    public static final int MSG_LOCATION = 5;
    @MessageAnnotation(messageName = "[通知]")
    public static final int MSG_NOTICES = 6;
    @MessageAnnotation(messageName = "[系统消息]")
    private static final int MSG_NOTIFICATION = 7;
    @MessageAnnotation(messageName = "[收藏]")
    private static final int MSG_COLLECT = 8;
    @MessageAnnotation(messageName = "[视频]")
    public static final int MSG_VIDEO = 10;
    @MessageAnnotation(messageName = "[礼物]")
    private static final int MSG_GIFT = 11;
    @MessageAnnotation(messageName = "[表情]")
    private static final int MSG_GIF = 12;
    @MessageAnnotation(messageName = "[聊伴]")
    private static final int MSG_PARNER = 13;
    @MessageAnnotation(messageName = "[文件]")
    public static final int MSG_FILE = 14;
    @MessageAnnotation(messageName = "[分享]")
    private static final int MSG_SHARE = 15;
    @MessageAnnotation(messageName = "[红包]")
    private static final int MSG_RED_PACKAGE = 16;
    @MessageAnnotation(messageName = "[红包]")
    private static final int MSG_RICH_TEXT = 17;
    @MessageAnnotation(messageName = "[链接分享]")
    private static final int MSG_URL = 18;
    @MessageAnnotation(messageName = "[推荐]")
    public static final int MSG_RECOMMEND = 21;
    @MessageAnnotation(messageName = "[撤回]")
    private static final int MSG_REVOKE = -1;
    @MessageAnnotation(messageName = "")
    public static final int MSG_NO_TYPE = 0;

    /**
     * Maps type value to label. It is filled once and never cleared; if a fill attempt leaves it
     * empty, the next call to the type switch tries again.
     */
    private static SparseArray<String> desCache = new SparseArray<>();

    /**
     * 获取单人或者群聊天聊天消息摘要
     * @param chatMessageBean
     * @return
     */
    public static String getMessageDes(ChatMessageBean chatMessageBean){
        // Null input yields an empty string rather than null.
        String result;
        if (chatMessageBean == null) result = "";
        else {
            switch (chatMessageBean.getChatType()){
                case 52: //单人普通聊天类型
                    result = getSingleChatMessageDes(chatMessageBean);break;
                case 50:  //群聊通知类型
                    MessageNoticeContentBean noticeMessageContentBeans = chatMessageBean.getNoticeContentBean();
                    // Notice content returns its summary at once; any other content falls through
                    // to the single-notice handling.
                    if (noticeMessageContentBeans instanceof NoticeMessageBean){
                        return getGroupNotificationMessageDes((NoticeMessageBean) noticeMessageContentBeans);
                    }
                    // 非通知内容按单人通知类型处理
                case 51: //单人通知类型
                    // Text messages return the body text directly, which may itself be null. A
                    // text message without a body goes on to the notice check.
                    if(chatMessageBean.getMsgType() == MSG_TEXT){
                        if (chatMessageBean.getBodyContentBean() != null){
                            return chatMessageBean.getBodyContentBean().getText();
                        }
                    }
                    MessageNoticeContentBean noticeMessageContentBean = chatMessageBean.getNoticeContentBean();
                    if (noticeMessageContentBean instanceof NoticeMessageBean){
                        return getSingleNotificationMessageDes((NoticeMessageBean) noticeMessageContentBean);
                    }
                    // With neither text body nor notice content, the raw content string is the
                    // summary.
                    result = getSingleOperateMessageDes(chatMessageBean);
                    break;
                case 62: //单人操作消息类型
                    result = getSingleOperateMessageDes(chatMessageBean);break;
                case 53:  //群聊普通聊天类型
                    result = getGroupChatMessageDes(chatMessageBean);break;
                case 63: //群聊操作消息类型
                    result = getGroupOperateMessageDes(chatMessageBean);break;
                default:
                    // Chat types not listed above get the unsupported-type label.
                    result = "[不支持该类型消息]";break;
            }
        }
        return result;
    }

    /**
     * 获取单人聊天消息描述
     * @param messageBean
     * @return
     */
    private static String getSingleChatMessageDes(ChatMessageBean messageBean){
        if (messageBean == null) return null;
        // The content string is the fallback kept for recall messages and for text messages
        // without a body.
        return getMessageDes(messageBean.getMsgType(),messageBean,messageBean.getNotifyContentBean(),messageBean.getContent());
    }

    /**
     * 获取群聊聊天消息摘要
     * @param messageBean
     * @return
     */
    private static String getGroupChatMessageDes(ChatMessageBean messageBean){
        if (messageBean == null) return null;
        return getMessageDes(messageBean.getMsgType(),messageBean,messageBean.getNotifyContentBean(),messageBean.getContent());
    }

    /**
     * 个人通知消息摘要
     * @param noticeBean
     * @return
     */
    private static String getSingleNotificationMessageDes(NoticeMessageBean noticeBean)
    {
        // Null gives the unknown-notice label; a bean with neither summary nor sub-catalog gives
        // an empty string.
        return noticeBean == null ? "未知通知消息类型" : getMessageNotice(noticeBean);
    }

    /**
     * 群聊通知消息摘要
     * @param noticeBean
     * @return
     */
    private static String getGroupNotificationMessageDes(NoticeMessageBean noticeBean)
    {
        return noticeBean == null ? "未知通知消息类型" : getMessageNotice(noticeBean);
    }

    /**
     * 单人聊天操作消息摘要
     * @param messageBean
     * @return
     */
    private static String getSingleOperateMessageDes(ChatMessageBean messageBean){
        // Operate messages are summarised by their content string as stored, with no type lookup.
        return messageBean == null ? "未知操作" : messageBean.getContent();
    }

    /**
     * 群聊天操作消息摘要
     * @param messageBean
     * @return
     */
    private static String getGroupOperateMessageDes(ChatMessageBean messageBean){
        return messageBean == null ? "未知操作" : messageBean.getContent();
    }

    /**
     * 根据消息类型和json字串获取对应摘要
     * @param type
     * @param info
     * @return
     */
    public static String getMessageDes(int type, String info) {
        // Used when only a type and its stored JSON are known. Gson throws JsonSyntaxException on
        // malformed JSON, and this method does not catch it.
        String result;
        if(type == MSG_NOTICES){
            result = getMessageImNotice(new Gson().fromJson(info, MessageNotifyContentBean.class),null);
        }else if(type == MSG_NOTIFICATION){
            // The notice is built from JSON with no enclosing chat bean.
            result = getMessageNotice(MsgUtils.buildNoticeWithJson(null,info));
        }else {
            // A fresh bean carries the parsed body. Because info is passed as the fallback, a
            // recall type returns the JSON string itself.
            ChatMessageBean chatBean = new ChatMessageBean();
            MessageBodyContentBean bodyBean = new Gson().fromJson(info,MessageBodyContentBean.class);
            chatBean.setBodyContentBean(bodyBean);
            result = getMessageDes(type, chatBean, null, info);
        }
        return result;
    }

    /**
     * 根据消息类型得到消息摘要
     * @param type
     * @param chatMessageBean
     * @param notifyContent
     * @param messageType
     * @return
     */
    private static String getMessageDes(int type, ChatMessageBean chatMessageBean, MessageNotifyContentBean notifyContent, String messageType) {
        // str starts as the content string, so cases that leave it untouched (recall, text without
        // a body) return it unchanged.
        String str = messageType;
        if(chatMessageBean == null){
            str = "[未知消息]";
        }else {
            MessageBodyContentBean mMessageBody = chatMessageBean.getBodyContentBean();
            // Lazy load of the labels. It runs only after the null check, so a null bean never
            // triggers reflection.
            if (desCache.size() == 0)
                getAllMessage();
            switch (type) {
                case MSG_TEXT:
                    if (mMessageBody != null) {
                        str = mMessageBody.getText();
                    }
                    break;
                case MSG_NOTICES:
                case MSG_NOTIFICATION:
                    // Both notice types read the notify content first, then the bean's system
                    // message description.
                    str = getMessageImNotice(notifyContent,chatMessageBean);
                    break;
                case MSG_GIF:
                    // A sticker with a description shows it in brackets: desc "smile" gives
                    // "[smile]"; otherwise a generic animated-sticker label is used.
                    if (mMessageBody != null && !TextUtils.isEmpty(mMessageBody.getDesc())) {
                        str = "[" + mMessageBody.getDesc() + "]";
                    } else {
                        str = "[动画表情]";
                    }
                    break;
                case MSG_CARD:
                    // Card feed ids starting with "g_" get the group label instead of the card
                    // label.
                    if (mMessageBody != null && !TextUtils.isEmpty(mMessageBody.getFeedId()) && mMessageBody.getFeedId().startsWith("g_")) {
                        str = "[小组]";
                    } else {
                        str = "[名片]";
                    }
                    break;
                case MSG_RED_PACKAGE:
                case MSG_RICH_TEXT:
                    // Red packet and rich text show their name in brackets, or a generic message
                    // label when the name is empty.
                    if (mMessageBody != null && !TextUtils.isEmpty(mMessageBody.getName())) {
                        str = "[" + mMessageBody.getName() + "]";
                    } else {
                        str = "[消息]";
                    }
                    break;
                case MSG_RECOMMEND:
                    // A recommendation shows its title in brackets, or the recommend label when
                    // the title is empty.
                    if (mMessageBody != null && !TextUtils.isEmpty(mMessageBody.getTitle())) {
                        str = "[" + mMessageBody.getTitle() + "]";
                    } else {
                        str = "[推荐]";
                    }
                    break;
                case MSG_VIDEO:
                case MSG_VOICE:
                case MSG_IMG:
                case MSG_LOCATION:
                case MSG_GIFT:
                case MSG_PARNER:
                case MSG_URL:
                case MSG_SHARE:
                    // Cache lookup: MSG_IMG (3) yields its annotation label. SparseArray.get
                    // returns null for a missing key, which happens when the reflective fill did
                    // not complete.
                    str = desCache.get(type);
                    break;
                case MSG_COLLECT:
                    str = getMessageCollect(mMessageBody);
                    break;
                case MSG_FILE:
                    // A file with a QuickTime, MP4 or 3GPP video MIME type gets the video label;
                    // any other file, or a missing file bean, gets the file label.
                    if (chatMessageBean.getFileBean() != null
                            && (TextUtils.equals(chatMessageBean.getFileBean().getMimeType(), "video/quicktime")
                            || TextUtils.equals(chatMessageBean.getFileBean().getMimeType(), "video/mp4")
                            || TextUtils.equals(chatMessageBean.getFileBean().getMimeType(), "video/3gpp"))) {
                        str = "[视频]";
                    } else {
                        str = "[文件]";
                    }
                    break;
                case MSG_REVOKE:
                    // 撤回消息保留原内容
                    break;
                default:
                    // Covers MSG_NO_TYPE (0) and any value not listed above.
                    str = "[未知消息]";
                    break;
            }
        }
        return str;
    }

    /**
     * Prefers the notify content's summary, then the bean's system message description. Returns an
     * empty string when neither has text or both are null.
     */
    private static String getMessageImNotice(MessageNotifyContentBean notifyContent, ChatMessageBean bean){
        String summary = "";
        if (notifyContent == null && bean == null){
            summary = "";
        } else if (notifyContent != null && !TextUtils.isEmpty(notifyContent.getSummary())){
            summary = notifyContent.getSummary();
        } else if (bean != null && !TextUtils.isEmpty(bean.getSysMsgDes())){
            summary = bean.getSysMsgDes();
        }
        return summary;
    }

    /**
     * Summary first, then sub-catalog, else an empty string; null input also gives an empty
     * string.
     */
    private static String getMessageNotice(NoticeMessageBean bean){
        String summary = "";
        if (bean == null){
            summary = "";
        } else if (!TextUtils.isEmpty(bean.getSummary())){
            summary = bean.getSummary();
        } else if (!TextUtils.isEmpty(bean.getSubCatalog())){
            summary = bean.getSubCatalog();
        }
        return summary;
    }

    /**
     * Chooses a label by favId prefix: "g_" gives the group label, "c_", "o_" or "s_" gives the
     * card label, and an empty or other id gives the collect label.
     */
    private static String getMessageCollect(MessageBodyContentBean mMessageBody){
        String result = "";
        if (mMessageBody == null){
            result = "[收藏]";
        }else {
            String favId = mMessageBody.getFavId();
            if (TextUtils.isEmpty(favId)){
                result = "[收藏]";
            }else if (favId.startsWith("g_")){
                result = "[群组]";
            }else if (favId.startsWith("c_") || favId.startsWith("o_") || favId.startsWith("s_")){
                result = "[名片]";
            }else {
                result = "[收藏]";
            }
        }
        return result;
    }

    /**
     * Scans every declared field, including private ones, which this class may read reflectively
     * because it is the declaring class. Fields without the annotation, such as desCache, are
     * skipped, and getInt ignores the instance for static fields. Any exception is printed and
     * leaves the cache partly or fully unfilled.
     */
    private static void getAllMessage() {
        try {
            Class<?> clazz = Class.forName(MessageDescUtils.class.getName());
            Object object = clazz.newInstance();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                MessageAnnotation annotation = field.getAnnotation(MessageAnnotation.class);
                if (annotation != null) {
                    desCache.put(field.getInt(object), annotation.messageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
