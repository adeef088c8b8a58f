/*
 * Declares the three-part contract for a chat screen. The Model holds storage-style operations on
 * messages and their file, image, video and voice attachments. The View drives the Presenter with
 * user actions, and the Presenter also takes in incoming messages. The Presenter in turn pushes
 * message lists, scroll targets, status changes and dialogs into the View. A conversation is
 * addressed throughout by a feedId, chatId and int chatType triple, and most Model lookups also
 * take chatType. Presenter and View are bound to each other through the IBasePresenter and
 * IBaseView generics, and setChatBaseView hands a presenter its View separately. The interfaces
 * declare no fields, so any ordering or state is left to implementers.
 */
package com.syvero.toon.message.chat.contract;

import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.interfaces.InnerChatPresenter;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessageVideoBean;
import com.solvotec.im.process.chat.MessageVoiceBean;
import com.solvotec.im.process.notice.NoticeMessageBean;

import java.util.List;
import java.util.Map;

public interface ChatBaseContract {

    /**
     * Adders and updaters return a long whose meaning the implementer defines. Every remove method
     * returns nothing, and among the clear methods only clearChatMessage returns a value, an int.
     */
    interface Model {

        /**
         * The file and image adders take the owning belongTo key plus a separate string id, while
         * the video and voice adders further down take only belongTo.
         */
        long addFileMessage(MessageFileBean fileBean, String belongTo, String fileId);

        long addFullMessage(ChatMessageBean messageBean);

        long addFullMessages(List<ChatMessageBean> messageBeans);

        long addImgMessage(MessageImageBean imageBean, String belongTo, String imgId);

        long addRelationResource(ChatMessageBean messageBean);

        long addVideoMessage(MessageVideoBean videoBean, String belongTo);

        long addVoiceMessage(MessageVoiceBean voiceBean, String belongTo);

        int clearChatMessage(String feedId, String chatId, int chatType);

        void clearRelationNotice(String feedId, String chatId, int chatType);

        void clearRelationResource(String feedId, String chatId, int chatType);

        void deleteChatMessageById(ChatMessageBean messageBean, int chatType);

        /**
         * This has the same parameters as deleteChatMessageById, so which of the two also touches
         * in-memory state is decided only by the implementation.
         */
        void deleteChatMessageByIdFromDB(ChatMessageBean messageBean, int chatType);

        long deleteFullMessage(String msgId);

        long deleteFullMessageBySession(String feedId, String chatId, String sessionId);

        void deleteRelationNotice(ChatMessageBean messageBean);

        void deleteRelationResource(ChatMessageBean messageBean);

        /**
         * The msgIds parameter is varargs, so a call with no ids passes an empty array rather than
         * null.
         */
        List<ChatMessageBean> getChatMsgByIds(int chatType, String... msgIds);

        ChatMessageBean getChatMsgByMsgId(String msgId, int chatType);

        /**
         * The first message is exposed both as a String msgId and as a long seqId, so callers can
         * anchor on either key.
         */
        String getFirstMsgId(String feedId, String chatId, int chatType);

        long getFirstSeqId(String feedId, String chatId, int chatType);

        List<FullTextSearchMessageBean> getFullTextSearchMessage(int offset, int count);

        List<MessageImageBean> getImgInfoByBelongTo(String feedId, String chatId);

        MessageImageBean getImgInfoById(long imgId);

        ChatMessageBean getLastMsg(String feedId, String chatId, int chatType);

        /**
         * This is the second way to fetch the last message; only this variant names seqId as its
         * ordering, and getLastMsg leaves the ordering to the implementer.
         */
        ChatMessageBean getLastMsgBySeqId(String feedId, String chatId, int chatType);

        String getLocalPathByUrl(int type, String url);

        long getMaxSeqId(String feedId, String chatId, int chatType);

        List<String> getMsgMsgIdBySendStatus(int sendStatus);

        int getOperateStatusByMsgId(int chatType, String msgId);

        /**
         * The int mode is chosen from a seqId anchor, a msgId anchor and a requested count, and
         * the implementer defines its values.
         */
        int getPullMsgMode(int chatType, String feedId, String chatId, long seqId, String msgId, int count);

        /**
         * The ids come in one String rather than a list, so the joining format must match between
         * caller and implementer; the result maps strings to strings.
         */
        Map<String, String> getRepeatMsgIds(int chatType, String msgIds);

        long getSeqIdByMsgId(int chatType, String msgId);

        String getTableNameByChatType(int chatType);

        void removeFileMessageByBelongTo(String feedId, String chatId, int chatType);

        void removeFileMessageByFileId(long fileId);

        void removeImgMessageByBelongTo(String feedId, String chatId, int chatType);

        void removeImgMessageByImgId(long imgId);

        void removeVideoMessageByBelongTo(String feedId, String chatId, int chatType);

        void removeVideoMessageByVideoId(long videoId);

        void removeVoiceMessageByBelongTo(String feedId, String chatId, int chatType);

        void removeVoiceMessageByVoiceId(long voiceId);

        void syncSessionStatus(String feedId, String chatId, String msgId, int chatType);

        long updateChatMessageSendStatus(String feedId, String chatId, int sendStatus, int chatType);

        long updateFileMessage(MessageFileBean fileBean);

        /**
         * This takes no conversation key, so whatever scope it applies to comes from the
         * implementation itself; updateSendingMsgSendStatus below has the same shape.
         */
        long updateFileStatusDownloadingToFail();

        long updateImgMessage(MessageImageBean imageBean);

        long updateMessageContentByMsgId(String msgId, String content, int chatType);

        long updateMessageOperateStatus(int chatType, String msgId, int operateStatus);

        /**
         * This overloads the single-id form above, but the list form returns nothing, so only the
         * per-message update gives the caller a result.
         */
        void updateMessageOperateStatus(int chatType, List<String> msgIds, int operateStatus);

        long updateMessageSendStatusByMsgId(String msgId, int sendStatus, int chatType);

        long updateMessageSeqIdByMsgId(String msgId, long seqId, int chatType);

        void updateMsgRead(String feedId, String chatId, int chatType);

        void updateMsgReadByReadStatus(String feedId, String chatId, int chatType, int readStatus);

        void updateSendingMsgSendStatus();

        long updateVideoMessage(MessageVideoBean videoBean);

        long updateVoiceMessage(MessageVoiceBean voiceBean);

        long updateVoiceMessageStatus(int status, long voiceId);
    }

    /**
     * setChatInfo takes the conversation triple that most later calls such as receiveChatMessage
     * do not repeat, so those calls rely on it having been given first.
     */
    interface Presenter extends IBasePresenter<ChatBaseContract.View> {

        void setChatInfo(String FeedId, String ChatId, int ChatType);

        void setDraftAtFeeds(String draftAtFeeds);

        void setChatBaseView(ChatBaseContract.View view);

        void setOnPause();

        void receiveChatMessage(ChatMessageBean reMsg);//新消息

        /**
         * This is the batch counterpart of receiveChatMessage, matching the two receive methods on
         * View.
         */
        void receiveChatMessages(List<ChatMessageBean> reMsgs);

        void getPullDownChatMessages(long seqId, int chatType);

        /**
         * Unlike most methods here, this returns its messages directly instead of pushing them to
         * the View; it counts unReadCount messages from firstSeqId.
         */
        List<ChatMessageBean> getUnReadMessagesByCount(long firstSeqId, int unReadCount);

        void onUnReadMessagesClickListener(ChatMessageBean lastMessage, int unReadCount);

        /**
         * These are the completion callbacks for a send: success carries the assigned seqId, while
         * failure carries chatType, a status and an error code instead.
         */
        void changeChatMessageSuccess(String msgId, int sendStatus, long seqId);

        void changeChatMessageFail(String msgId, int chatType, int status, int errorCode);

        void syncSessionStatus(String feedId, String chatId, int chatType);

        void checkOfflineCountViewStatus();

        void showNewMessageCount();

        /**
         * This returns the InnerChatPresenter type that ChatContract.Presenter.setInnerPresenter
         * accepts, which is how the two presenters are linked.
         */
        InnerChatPresenter getInnerChatPresenter();

        /**
         * 获取未读数(包括@ +全部未读)
         *
         * @return
         */
        long getOtherUnReadCount();

        void onCollectMessage(ChatMessageBean message);

        void onPlayVoice(ChatMessageBean message);

        /**
         * The Android View type is written fully qualified because the nested View interface of
         * this contract would otherwise shadow it.
         */
        void onGoVideoPlay(ChatMessageBean message, android.view.View voice_message_pz_iv, boolean autoPlay);

        /**
         * 跳到大图
         *
         * @param view
         * @param message
         */
        void onGoBigImg(android.view.View view, ChatMessageBean message);

        /**
         * 跳转文件显示
         *
         * @param messageFileBean
         */
        void onGoFileShow(ChatMessageBean messageFileBean);

        void onReSendChatMessage(ChatMessageBean messageBean);

        void onCopyChatMessage(ChatMessageBean message);

        void onGoToonProtocal(String toonProtocal);

        void onGoFrame(String frameId);

        void onGoLocation(ChatMessageBean message);

        void onGoUrl(ChatMessageBean chatMessageBean);

        void onCancelSendFile(ChatMessageBean messageBean);

        void onCancelDownloadFile(ChatMessageBean messageBean);

        void onDeleteMessage(ChatMessageBean chatMessageBean);

        void onRevokeMessage(ChatMessageBean message);

        void onMessageManyClick(ChatMessageBean messageBean);

        void onMessageHeadLongClick(String feedId);

        void onMessageLongClick(ChatMessageBean message);

        void onRelayMessage(ChatMessageBean message);

        void updateMessageUploadProgress(ChatMessageBean messageBean, int progress);

        void registerSensor();

        void unRegisterSensor();

        void handRelationAction(NoticeMessageBean bean, boolean isPass);

        boolean changeListMode(ChatMessageBean messageBean);

        String getAtFeeds();
    }

    /**
     * Several methods here come in single and list forms, and getLocationSeqId and
     * getCurrentLastPosition return values back to the caller rather than only receiving them.
     */
    interface View extends IBaseView<Presenter> {

        void setChatIds(String feedId, String chatId);

        void setChatViewHeader(String title, String subtitle, String rightTitle);

        void setChatViewHeadTitle(String title);

        void setChatBackground(String backgroundPath);

        void clearChatMessages();

        void showMessages(List<ChatMessageBean> messages);

        /**
         * 加入新消息(末尾添加)
         *
         * @param chatMessageBean 消息列表
         */
        void receiveChatMessage(ChatMessageBean chatMessageBean);

        void receiveChatMessages(List<ChatMessageBean> messages);

        /**
         * 加入新消息(首部添加)
         *
         * @param chatMessageBean 消息列表
         */
        void addChatMessage(ChatMessageBean chatMessageBean);

        /**
         * 加入消息(首部添加)
         *
         * @param chatMessageBeans
         */
        void addChatMessages(List<ChatMessageBean> chatMessageBeans);

        /**
         * 加入消息
         *
         * @param position
         * @param chatMessageBeans
         */
        void addChatMessages(int position, List<ChatMessageBean> chatMessageBeans);

        long getLocationSeqId();

        /**
         * 添加消息的msgId列表(上拉刷新使用)
         *
         * @param msgId
         * @param seqId
         * @param num
         */
        void addPreMsgId(String msgId, int seqId, int num);

        void showDialog(boolean isShow);

        void cancelDialog();

        void listViewToBottom();

        void getVoiceMessageMsgId(String operateMsgId);

        void updateChatMessage(ChatMessageBean messageBean);

        /**
         * 该条数据接收者改变   也就是说该消息为别人的消息
         *
         * @param message
         */
        void deleteChatMessage(ChatMessageBean message);

        void scrollUnReadMessages(List<ChatMessageBean> unReadMessageBeans);

        /**
         * 取消声音的播放
         */
        void cancelVoicePlay();


        /**
         * 删除空语音
         */
        void deleteEmptyVoice();

        void changeChatMessageStatus(ChatMessageBean message, int sendStatus);

        void updateView();

        void hideControl();

        void stopVoicePlay();

        int getCurrentLastPosition();

        void showOperateMessageDialog();

        /**
         * Like the two Model.updateMessageOperateStatus overloads, this is overloaded for one id
         * and for a list of ids.
         */
        void updateOperateMessage(String msgId, int operate_unknown);

        void updateOperateMessage(List<String> msgId, int operate_unknown);

        void setControlBarText(String message);

        void setListViewMode(boolean b);

        void removeMessages(List<ChatMessageBean> listviewSelectObject);

        void showNewMessageCount();

        /**
         * Both methods take a list to show; one pairs it with an int showMode and the other with a
         * long changeSeqId.
         */
        void showPullDownMessages(List<ChatMessageBean> listToshow, int showMode);

        void showLocationMessages(List<ChatMessageBean> listToshow, long changeSeqId);

        void setOfflineView(int count);
    }

}
