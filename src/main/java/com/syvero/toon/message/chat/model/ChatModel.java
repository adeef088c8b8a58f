/*
 * Implements the chat contract's model with three kinds of work: launching chat screens through
 * Intents or fragment Bundles keyed by string extras, passing operate-message reads and writes to
 * the ChatOperateDBMgr singleton, and composite actions that span several stores. deleteChatInfo
 * clears messages, conversation entries and group data depending on which of talker and myFeedId
 * is set. sendMessage seeds a MessageSender from the last stored message and then broadcasts what
 * was sent on RxBus. The class has no fields, so each call builds the helper models it needs and
 * calls can come in any order; chat types 50 to 53 choose the ChatActivity mode or settings
 * fragment.
 */
package com.syvero.toon.message.chat.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.message.chat.contract.ChatContract;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.utils.MessageSender;
import com.syvero.toon.message.chat.utils.RefreshChatActivityEvent;
import com.syvero.toon.message.chat.utils.dialog.ChatDialogImpl;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatFilePreviewActivity;
import com.syvero.toon.message.chat.view.ChatGroupJoinByQrCodeFragment;
import com.syvero.toon.message.chat.view.ChatGroupOperateFragment;
import com.syvero.toon.message.chat.view.ChatRelayActivity;
import com.syvero.toon.message.chat.view.ChatReportActivity;
import com.syvero.toon.message.chat.view.ChatResourcesActivity;
import com.syvero.toon.message.chat.view.ChatSingleOperateFragment;
import com.syvero.toon.message.chat.view.ChatTotalGroupActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.operate.dao.ChatOperateDBMgr;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.operate.MessageOperateContentBean;
import com.solvotec.im.process.utils.MsgUtils;

import java.util.List;

/**
 * 单聊群聊交互Model
 */
public class ChatModel implements ChatContract.Model {

    /**
     * For type 53 only the group named by talker is deleted. Any other type has two cases. A
     * non-empty talker with an empty or "-1" myFeedId clears that one conversation. An empty or
     * "-1" talker with a non-empty myFeedId deletes every group found for that feed, then clears
     * the feed's messages and single conversations. If both are real values, or both are empty,
     * nothing happens. Example: talker "t1" with myFeedId "-1" takes the first case.
     */
    @Override
    public void deleteChatInfo(int chatType, String talker, String myFeedId) {
        // Created before the switch so that the type-53 case and the per-group loop below share
        // one instance.
        ChatGroupMemberModel groupModel = new ChatGroupMemberModel();
        //删除群聊情况
        switch (chatType) {
            case 53:
                //删除群聊
                groupModel.deleteGroupByChatId(talker, null);
                break;
            default:
                if(!TextUtils.isEmpty(talker) && (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId))){
                    //清空聊天记录
                    new ChatBaseModel().clearChatMessage(talker, null, chatType);
                    //删除会话列表相关记录
                    new BusinessNoticeModel().removeConversation(talker, null, chatType);
                } else if((TextUtils.equals("-1", talker) || TextUtils.isEmpty(talker))
                        && !TextUtils.isEmpty(myFeedId)){
                    //查询群聊信息，删除群聊
                    List<String> groupChatIds = GroupChatMemberRelationDBMgr.getmInstance().getChatGroupIdsByFeedId(myFeedId);
                    // A null or empty list only skips the group deletions; the message and
                    // conversation clearing after it still runs.
                    if(groupChatIds != null && groupChatIds.size() > 0){
                        for(String chatId : groupChatIds){
                            groupModel.deleteGroupByChatId(chatId, null);
                        }
                    }
                    //清空单聊记录
                    new ChatBaseModel().clearChatMessage(null, myFeedId, chatType);
                    //删除会话列表相关记录
                    new BusinessNoticeModel().removeAllSingleRConversationByFeedId(myFeedId);
                }
                break;
        }
    }

    /**
     * Returns 3 when chatMsg is null or chatType is neither 52 nor 53. Otherwise the value comes
     * from getPullMsgMode, given the message's seq id and msg id. The group case passes null where
     * the other case passes myFeedId.
     */
    @Override
    public int getChatMessageMode(ChatMessageBean chatMsg, String myFeedId, String talker, int chatType) {
        int result = 3;
        if (null != chatMsg) {
            switch (chatType) {
                case 52:
                    result = new ChatBaseModel().getPullMsgMode(52, talker, myFeedId, chatMsg.getSeqId(), chatMsg.getMsgId(), -1);
                    break;
                case 53:
                    result = new ChatBaseModel().getPullMsgMode(53, talker, null, chatMsg.getSeqId(), chatMsg.getMsgId(), -1);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public void deleteChatOperateMessageByMsgId(int chatType, String msgId) {
        ChatOperateDBMgr.getmInstance().deleteChatOperateMessageByMsgId(chatType, msgId);
    }

    /**
     * This read and the operate-message methods around it call the ChatOperateDBMgr singleton
     * directly without checking arguments, so null or empty ids reach the database layer as given.
     */
    @Override
    public List<String> getOperateMsgIdsByCatalogId(int chatType, int catalogId) {
        return ChatOperateDBMgr.getmInstance().getOperateMsgIdsByCatalogId(chatType, catalogId);
    }

    @Override
    public long addChatOperateMessage(MessageOperateContentBean msgBean) {
        // Passes null for the first two arguments and returns the manager's result unchanged.
        return ChatOperateDBMgr.getmInstance().addChatOperateMessage(null, null, msgBean);
    }

    @Override
    public void addChatOperateMessageList(List<MessageOperateContentBean> msgList) {
        ChatOperateDBMgr.getmInstance().addChatOperateMessageList(msgList);
    }

    @Override
    public int getOperateTypeByMsgId(int chatType, String msgId) {
        return ChatOperateDBMgr.getmInstance().getOperateTypeByMsgId(chatType, msgId);
    }

    @Override
    public String getOperatorNameByMsgId(int chatType, String msgId) {
        return ChatOperateDBMgr.getmInstance().getOperatorNameByMsgId(chatType, msgId);
    }

    /**
     * The extra keys and chat type 52 are what ChatActivity is started with here. The BySeqId
     * variant below adds only chatSeqId.
     */
    @Override
    public void openChatSingleActivity(Activity activity, String myFeedId, String talker, int chatBackType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", 52);
        intent.putExtra("chatBackType", chatBackType);
        activity.startActivity(intent);
    }

    @Override
    public void openChatSingleActivityBySeqId(Activity activity, String myFeedId, String talker, long chatSeqId, int chatBackType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatSeqId", chatSeqId);
        intent.putExtra("chatType", 52);
        intent.putExtra("chatBackType", chatBackType);
        activity.startActivity(intent);
    }

    @Override
    public void openChatGroupActivity(Activity activity, String myFeedId, String talker, int chatBackType) {
        // An empty or "-1" feed id is sent as a null extra. openChatGroupActivityBySeqId does not
        // do this and passes myFeedId as given.
        if(TextUtils.isEmpty(myFeedId) || TextUtils.equals(myFeedId, "-1")){
            myFeedId = null;
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", 53);
        intent.putExtra("chatBackType", chatBackType);
        activity.startActivity(intent);
    }

    @Override
    public void openChatGroupActivityBySeqId(Activity activity, String myFeedId, String talker, long chatSeqId, int chatBackType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatSeqId", chatSeqId);
        intent.putExtra("chatType", 53);
        intent.putExtra("chatBackType", chatBackType);
        activity.startActivity(intent);
    }

    /**
     * Unlike the single and group openers, this one and the type-51 opener below fix chatBackType
     * at 1 instead of taking it from the caller.
     */
    @Override
    public void openGroupDynamicsActivity(Activity activity, String myFeedId, String talker) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", 50);
        intent.putExtra("chatBackType", 1);
        activity.startActivity(intent);
    }

    @Override
    public void openChatRebotActivity(Activity activity, String myFeedId, String talker) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", 51);
        intent.putExtra("chatBackType", 1);
        activity.startActivity(intent);
    }

    @Override
    public void openTotalChatGroupActivity(Activity activity, String myFeedId) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatTotalGroupActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        activity.startActivity(intent);
    }

    /**
     * Started for a result with the caller's requestCode, so the outcome comes back to that
     * activity's onActivityResult.
     */
    @Override
    public void openChatReportActivity(Activity activity, String myFeedId, String talker, int chatType, int requestCode) {
        Intent intent = new Intent(activity, ChatReportActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", chatType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing when talker is empty. It looks up the user's feed in the rebuilt chat id's
     * group. If that feed is a member, it opens the group chat with meFeedId rather than the
     * passed myFeedId. Otherwise it opens the join fragment with myFeedId as the invite source and
     * join type 1.
     */
    @Override
    public void joinAndOpenChatGroupActivity(Activity activity, String myFeedId, String talker, int chatBackType) {
        if(!TextUtils.isEmpty(talker)){
            ChatGroupMemberModel groupModel = new ChatGroupMemberModel();
            String chatId = MsgUtils.rebuildChatId(talker);

            //先查询自己是否本群成员
            String meFeedId = groupModel.getMyFeedIdByChatId(chatId);
            if(groupModel.isChatGroupMember(meFeedId, chatId)){
                // If meFeedId is empty or "-1", openChatGroupActivity turns it into a null extra.
                openChatGroupActivity(activity, meFeedId, talker, chatBackType);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("group_id", chatId);
                bundle.putString(ChatGroupJoinByQrCodeFragment.INVITE_SOURCE_FEED_ID, myFeedId);
                bundle.putInt(ChatGroupJoinByQrCodeFragment.JOIN_CHAT_GROUP_TYPE, 1);
                MessageModel.getInstance().openSingleFragment(activity, "", bundle, ChatGroupJoinByQrCodeFragment.class);
            }
        }
    }

    @Override
    public void openChatSettingActivity(Activity activity, int chatType, String myFeedId, String talker, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("myFeedId", myFeedId);
        bundle.putString("talker", talker);
        // Any type other than 52, including 50 and 51, gets the group settings fragment.
        Class clazz = chatType == 52 ? ChatSingleOperateFragment.class : ChatGroupOperateFragment.class;
        MessageModel.getInstance().openSingleFragment(activity, "", requestCode, bundle, clazz);
    }

    @Override
    public void openChatFilesActivity(Activity activity, String talker, String myFeedId, int chatType) {
        Intent intent = new Intent(activity, ChatResourcesActivity.class);
        intent.putExtra("talker", talker);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("chatType", chatType);
        activity.startActivity(intent);
    }

    @Override
    public void openFilePreviewActivity(Activity activity, ChatMessageBean chatMessageBean) {
        Intent it = new Intent(activity, ChatFilePreviewActivity.class);
        it.putExtra("message_bean", chatMessageBean);
        activity.startActivity(it);
    }

    @Override
    public void openChatSendList(Activity activity, String myFeedId, ChatMessageBean chatData, boolean openAble, int requestCode) {
        Intent intent = new Intent(activity, ChatRelayActivity.class);
        intent.putExtra("chatMsg", chatData);
        intent.putExtra("myFeedId", myFeedId);
        // Opens the relay screen in RELAY mode for a result; isOpenChat carries the caller's
        // openAble flag through.
        intent.putExtra("sendType", ChatRelayActivity.SendType.RELAY);
        intent.putExtra("isOpenChat", openAble);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * All inputs go into the dialog's argument Bundle before showSendDialog is called. The
     * receivers varargs are stored as one string array, which is empty when no receivers are
     * given.
     */
    @Override
    public void showSendMessageDialog(Activity activity, String title, int chatType, String myFeedId, String talker, ChatMessageBean chatData, ChatDialogImpl.ChatDialogListener listener, String... receivers) {
        ChatDialogImpl chatDialog = new ChatDialogImpl();
        Bundle bundle = new Bundle();
        bundle.putString("chatDialogTitle", title);
        bundle.putStringArray("chatDialogReceiverFeedIds", receivers);
        bundle.putSerializable("chatMsg", chatData);

        bundle.putString("myFeedId", myFeedId);
        bundle.putString("talker", talker);
        bundle.putInt("chatType", chatType);

        chatDialog.setArguments(bundle);
        chatDialog.setDialogListener(listener);
        chatDialog.showSendDialog(activity);
    }

    @Override
    public List<ChatMessageBean> sendMessage(int chatType, String myFeedId, String talker, ChatMessageBean message) {
        List<ChatMessageBean> result = null;
        // Returns null without sending unless myFeedId, talker and message are all present.
        if(!TextUtils.isEmpty(myFeedId) && !TextUtils.isEmpty(talker) && null != message){
            MessageSender sender = new MessageSender();
            String chatId = MsgUtils.rebuildChatId(talker);
            sender.setSendInfo(chatType, myFeedId, chatId);
            // The last stored message for this conversation supplies the sender's last seq id.
            // With no stored history, setLastSeqId is not called.
            ChatMessageBean lastMsg = new ChatBaseModel().getLastMsg(talker, myFeedId, chatType);
            if(null != lastMsg){
                sender.setLastSeqId(lastMsg.getSeqId());
            }
            // This changes the caller's bean, so a message that already has an id is sent as a new
            // message rather than as the old one.
            if(!TextUtils.isEmpty(message.getMsgId())){
                //清除原消息ID，作为新消息发送
                message.setMsgId(null);
            }

            result = sender.sendMessage(message);
            // Refresh type 1 sends the sent beans to RxBus subscribers right after sending, within
            // the same call.
            RefreshChatActivityEvent event = new RefreshChatActivityEvent();
            event.setRefreshType(1);
            event.setMsgBeans(result);
            RxBus.getInstance().send(event);
        }
        return result;
    }

    /**
     * Types outside 50 to 53 open nothing. Each case uses a fresh ChatModel, which behaves the
     * same as this one because the class has no state. For 50 and 51, chatBackType is dropped and
     * 1 is used instead.
     */
    @Override
    public void openChatActivity(Activity activity, int chatType, String myFeedId, String talker, int chatBackType) {
        switch (chatType) {
            case 50:
                new ChatModel().openGroupDynamicsActivity(activity, myFeedId, talker);
                break;
            case 51:
                new ChatModel().openChatRebotActivity(activity, myFeedId, talker);
                break;
            case 52:
                new ChatModel().openChatSingleActivity(activity, myFeedId, talker, chatBackType);
                break;
            case 53:
                new ChatModel().openChatGroupActivity(activity, myFeedId, talker, chatBackType);
                break;
        }
    }
}
