/*
 * Declares the contract for the chat host screen that owns the message input. The Model covers
 * operate-message storage, a send dialog and calls that open other screens. The Presenter reacts
 * to input-panel events, permissions, activity results and saved state. The View exposes the
 * control bar, emoji refresh, dialogs and a Handler. The Presenter is linked to the message-list
 * presenter through setInnerPresenter, and its addChatFragment pairs with the View method that
 * receives the Fragment to attach.
 */
package com.syvero.toon.message.chat.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.customviews.MessageInputPanelControlBar;
import com.syvero.toon.message.chat.interfaces.InnerChatPresenter;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;
import com.syvero.toon.message.chat.itembean.ItemApp;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;
import com.syvero.toon.message.chat.utils.dialog.ChatDialogImpl;
import com.syvero.toon.message.moudle.bean.EmojiItem;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;

import java.util.List;

public interface ChatContract {

    /**
     * This mixes storage calls for operate messages with navigation, and every open method, as
     * well as joinAndOpenChatGroupActivity, takes the Activity to start from as its first
     * argument.
     */
    interface Model {

        long addChatOperateMessage(MessageOperateContentBean operateContentBean);

        void addChatOperateMessageList(List<MessageOperateContentBean> operateContentBeans);

        void deleteChatOperateMessageByMsgId(int chatType, String msgId);

        List<String> getOperateMsgIdsByCatalogId(int chatType, int catalogId);

        int getChatMessageMode(ChatMessageBean messageBean, String FeedId, String ChatId, int ChatType);

        /**
         * A single message goes in but a list comes back, so one send request may yield several
         * message records.
         */
        List<ChatMessageBean> sendMessage(int msgSendType, String FeedId, String ChatId, ChatMessageBean chatMessageBean);

        void deleteChatInfo(int type, String feedId, String chatId);

        /**
         * The trailing varargs info accepts any number of extra strings, and none arrives as an
         * empty array; the ChatDialogListener is handed in for the dialog to call back.
         */
        void showSendMessageDialog(Activity activity, String title, int type, String feedId, String msgId, ChatMessageBean chatMessageBean,
                                   ChatDialogImpl.ChatDialogListener chatDialogListener, String... info);

        void openChatActivity(Activity activity, int pendingToDo, String feedId, String chatId, int chatType);//打开聊天页面

        void openChatFilesActivity(Activity activity, String myFeedId, String chatId, int chatType);

        void openChatSettingActivity(Activity activity, int pendingToDo, String feedId, String chatId, int chatType);

        void openChatReportActivity(Activity activity, String belongFeedId, String chatId, int resourceType, int reportType);//投诉举报

        /**
         * This method and the next look up by the same pair of a type int and an operator msgId;
         * this one returns a name and the next returns an int type.
         */
        String getOperatorNameByMsgId(int operate_remind_operate_time_use, String newOperatorMsgId);

        int getOperateTypeByMsgId(int operate_remind_operate_time_use, String newOperatorMsgId);

        void openChatRebotActivity(Activity activity, String feedId, String chatId);

        void openChatSingleActivity(Activity activity, String belongFeedId, String chatId, int chatType);

        void openGroupDynamicsActivity(Activity activity, String groupFeedId, String notice);//群动态

        /**
         * 作为最新消息跳转到某处
         *
         * @param activity
         * @param feedId
         * @param chatId
         * @param seqId
         * @param chatType
         */
        void openChatSingleActivityBySeqId(Activity activity, String feedId, String chatId, long seqId, int chatType);

        /**
         * 作为最新消息跳转到某处
         *
         * @param activity
         * @param groupFeedId
         * @param chatGroupId
         * @param seqId
         * @param chatType
         */
        void openChatGroupActivityBySeqId(Activity activity, String groupFeedId, String chatGroupId, long seqId, int chatType);

        /**
         * 加入并且开启(通过邀请码加群)
         *
         * @param activity
         * @param groupFeedId
         * @param chatGroupId
         * @param chatType
         */
        void joinAndOpenChatGroupActivity(Activity activity, String groupFeedId, String chatGroupId, int chatType);

        /**
         * 打开群聊天(不是通过邀请码加群)
         *
         * @param activity
         * @param groupFeedId
         * @param chatGroupId
         * @param chatType
         */
        void openChatGroupActivity(Activity activity, String groupFeedId, String chatGroupId, int chatType);

        /**
         * 总的聊天页面
         *
         * @param activity
         * @param groupFeedId
         */
        void openTotalChatGroupActivity(Activity activity, String groupFeedId);

        void openChatSendList(Activity activity, String myId, ChatMessageBean chatMessage, boolean removeMemo, int accessFrom);

        void openFilePreviewActivity(Activity activity, ChatMessageBean messageFileBean);
    }

    /**
     * Several methods take the same arguments as Android's saved-state, permission-result and
     * activity-result callbacks, so the host has to forward those calls for the presenter to see
     * them.
     */
    interface Presenter extends IBasePresenter<ChatContract.View> {

        void setInnerPresenter(InnerChatPresenter chatPresenter);

        void setIds(String targetId, String chatId);

        void addChatFragment();

        void onChatAtMember();

        void addCommonDefaultEmoji();

        void onRefreshFileStatus();

        void onAfterTextChanged(Editable editable);

        void onTagChanged(int tag);

        void saveInstanceState(Bundle savedInstanceState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        /**
         * Granted and denied permissions arrive through separate calls that share the requestCode,
         * so one request can produce both.
         */
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onAvatarClick();

        void onNormalIconClick();

        void onFunctionRequest(String name, String functionId, ExtensibleMessageInputBean extensibleMessageInputBean);

        void sendChatMsg(int chatType, Object obj);

        /**
         * This returns a boolean, unlike the other send requests here, which return nothing.
         */
        boolean onSendTextRequest(String chatContent);

        void onSendAppRequest(ItemApp itemApp);

        void onSendGifFaceRequest(EmojiItem emoji);

        void onVideoRequest();

        /**
         * A voice send carries only a duration and a long request id rather than the audio itself.
         */
        void onSendVoiceRequest(int duration, long requestId);

        void downLoadEmoji();

        void onQuickSendPic(String originalPic);

        void OnChoosePic(boolean isSourcePic);

        /**
         * This receives the current showMode and returns a boolean that the host can act on.
         */
        boolean onBackPress(int showMode);

        void onChatEditCopy(String content, String templateContent);
    }

    /**
     * getHandler exposes an Android Handler, so the presenter can post work to the thread that
     * Handler is bound to.
     */
    interface View extends IBaseView<Presenter> {

        void addChatFragment(Fragment fragment);

        String getControlBarText();

        void setControlBarText(String content);

        void clearPicturOrCameraSelectStatus();

        void setSwitchAllow(boolean allowed);

        void insertAtFeed(String feedId);

        void showTipImgDialog(int showTips, MessageImageBean messageImgBean);

        Handler getHandler();

        void refreshEmoji(String emojiId, String absoluteIconPath);

        void refreshEmojiAdapter();

        void showNoTitleDialog(String desc, int type, Object targetId);

        /**
         * Both dialog methods carry an int type and an Object targetId alongside their text.
         */
        void showTitleDialog(String title, String desc, String ok, String cancel, int type, Object targetId);

        void showTextViewPrompt(String editContnt);

        VoiceRecordHelper.OnCallBackSoundDecibel getCallBackSoundDecibel();

        MessageInputPanelControlBar getmControlBar();

        void showVideoView();

    }
}
