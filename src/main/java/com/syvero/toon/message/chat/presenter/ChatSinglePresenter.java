/*
 * Runs a one-to-one chat screen: it loads stored messages from ChatSingleModel, hands them to the
 * view and keeps the sender's last sequence id in step with what is shown. Incoming single and
 * batched messages are dropped unless both talker and own feed id match this conversation; operate
 * messages update existing entries instead of being listed. A broadcast receiver for the
 * "clear_chat_record" action, and a settings screen that returns isCleanSuc, both clear the view's
 * message list. onDestroyPresenter cancels the pull-down query and nulls the model and view, so no
 * other method may be called after it.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.contract.ChatSingleContract;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.model.ChatSetBackgroundModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 单聊的presenter
 */
public class ChatSinglePresenter extends ChatBasePresenter implements ChatSingleContract.ChatSinglePresenter {

    private ChatSingleModel mChatModel;
    private ChatSingleContract.ChatSingleView mChatView;
    private SingleOperateReceive mSingleOperateReceive;
    private Subscription mPullDownSubscription;
    /**
     * Request code for the chat settings screen; onActivityResult matches on it.
     */
    private int CHAT_SETTING = 100;
    /**
     * Insert position reused by receiveChatMessages; it starts at 0 and is refreshed from the view
     * only when a batch carries an old seq id.
     */
    private int currentLastPosition;

    /**
     * The presenter registers itself with the view and the base class here, so the view is usable
     * by base methods right after construction.
     */
    public ChatSinglePresenter(ChatSingleContract.ChatSingleView chatSingleView) {
        mChatView = chatSingleView;
        mChatModel = new ChatSingleModel();
        mChatView.setPresenter(this);
        setChatBaseView(mChatView);
    }

    @Override
    public void getSingleChatMessages(String talker, String myFeedId, long seqId) {
        List<ChatMessageBean> chatMessageBeans;
        if (seqId <= 0) {
            chatMessageBeans = mChatModel.getChatMsgList(talker, myFeedId, 0, 15);
        } else {
            chatMessageBeans = mChatModel.getChatMsgListBySeqId(talker, myFeedId, seqId, 0);
            if (chatMessageBeans != null && chatMessageBeans.size() < 15) {
                chatMessageBeans = mChatModel.getChatMsgList(talker, myFeedId, 0, 15);
            }
        }

        // The last element's seq id becomes the sender's last seq id; an empty or null list leaves
        // it untouched.
        if (chatMessageBeans != null && chatMessageBeans.size() > 0) {
            mMessageSender.setLastSeqId(chatMessageBeans.get(chatMessageBeans.size() - 1).getSeqId());
        }
        if (seqId <= 0) {
            mChatView.showMessages(chatMessageBeans);
        } else {
            mChatView.showLocationMessages(chatMessageBeans, seqId);
        }
    }

    @Override
    public void getSingleChatBackground(String talker, String myFeedId) {
        ChatBackgroundBean chatBackgroundBean = new ChatSetBackgroundModel().getChatBackground(talker, myFeedId,
                52);
        if (chatBackgroundBean != null) {
            if (!TextUtils.isEmpty(chatBackgroundBean.getBackGroundThumbPath()) && new File(chatBackgroundBean.getBackGroundThumbPath()).exists()) {
                mChatView.setChatBackground(chatBackgroundBean.getBackGroundThumbPath());
            } else {
                compressChatBackground(chatBackgroundBean.getBackGroundPath());
            }
        }
    }

    @Override
    public void getPullDownChatMessages(long seqId,  final int offset) {
        mPullDownSubscription = Observable.just(seqId).map(new Func1<Long, List<ChatMessageBean>>() {
            @Override
            public List<ChatMessageBean> call(Long integer) {
                List<ChatMessageBean> beans = mChatModel.getChatMsgList(mTalker, mMyFeedId, seqId, 15);
                return beans;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatMessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ChatMessageBean> chatMessageBeans) {
                        mChatView.showPullDownMessages(chatMessageBeans,offset);
                    }
                });
    }

    @Override
    protected void getFeedByMessageHeadLongClick(TNPFeed tnpFeed) {
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (mPullDownSubscription != null) {
            mPullDownSubscription.unsubscribe();
        }
        mChatModel = null;
        mChatView = null;
    }

    @Override
    public void onNormalIconClick() {
        TNLLogger.OptInfoSubmit(mContext, mMyFeedId, "1", "MP0018", null, null,
                "4");
        mChatView.hideControl();
        TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(mTalker);
        if (tnpFeed == null) {
            ToastUtil.showTextViewPrompt("名片不存在");
        } else {
            new ChatModel().openChatSettingActivity(mContext, 52, mMyFeedId, mTalker, CHAT_SETTING);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CHAT_SETTING) {
            boolean isCleanChat = data.getBooleanExtra("isCleanSuc", false);
            if (isCleanChat) {
                mChatView.clearChatMessages();
            }
        }
    }

    @Override
    public void onChatAtMember() {

    }

    @Override
    public Map<String, TNPFeed> setChatAtMembers() {
        return null;
    }

    @Override
    public void markContact(String myFeedId, String talker) {
        MessageModel.getInstance().addAccessTimes(myFeedId, talker, "0");
    }

    @Override
    public void setPanelAvatar(final String myFeedId) {
        TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
        if (feed != null) {
            mChatView.setPanelAvatar(feed.getAvatarId());
        }
    }

    @Override
    public void registerReceiverOperate() {
        if (mSingleOperateReceive == null) {
            mSingleOperateReceive = new SingleOperateReceive();
        }
        mContext.registerReceiver(mSingleOperateReceive, new IntentFilter("clear_chat_record"));
    }

    @Override
    public void unRegisterReceiverOperate() {
        if (mSingleOperateReceive != null) {
            mContext.unregisterReceiver(mSingleOperateReceive);
            mSingleOperateReceive = null;
        }
    }

    @Override
    public void receiveChatMessage(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null || TextUtils.isEmpty(mMyFeedId) || TextUtils.isEmpty(mTalker)) {
            return;
        }
        if (!TextUtils.equals(chatMessageBean.getTalker(), mTalker)
                || !TextUtils.equals(chatMessageBean.getMyFeedId(), mMyFeedId)) {
            return;
        }
        if (chatMessageBean.getOperateContentBean() != null) { // 不显示在聊天消息记录列表中，只做相应属性更新
            handleOperateMsg(chatMessageBean.getOperateContentBean().getMsgId(), chatMessageBean.getOperateContentBean().getCatalogId());
        } else {
            mChatView.receiveChatMessage(chatMessageBean);
        }
        mMessageSender.setLastSeqId(chatMessageBean.getSeqId());
    }

    @Override
    public void receiveChatMessages(List<ChatMessageBean> chatMessageBeans) {
        if (chatMessageBeans != null && chatMessageBeans.size() > 0) {
            List<ChatMessageBean> receiveBeans = new ArrayList<>();
            if (!TextUtils.isEmpty(mTalker) && !TextUtils.isEmpty(mMyFeedId)) {
                for (ChatMessageBean bean : chatMessageBeans) {
                    if (TextUtils.equals(bean.getTalker(), mTalker)
                            && TextUtils.equals(bean.getMyFeedId(), mMyFeedId)) {
                        receiveBeans.add(bean);
                    }
                }
            }
            // 离线消息为空，不处理离线消息
            if (receiveBeans.size() == 0) {
                return;
            }

            // receiveBeans is non-empty here and keeps the incoming order.
            IMLog.log_d(TAG, "receive offline messages");
            // The kept messages without operate content are added to the list; operate messages
            // only update the state of existing ones.
            ChatMessageBean chatMessageBean = receiveBeans.get(0);
            if (chatMessageBean != null) {
                List<String> operateMsgIds = new ArrayList<>();
                List<ChatMessageBean> normalBeans = new ArrayList<>();
                // Operate ids are gathered from the kept messages; only catalog 1 entries with a
                // non-empty msgId are taken.
                for (ChatMessageBean bean : receiveBeans) {
                    if (bean.getOperateContentBean() == null) {
                        normalBeans.add(bean);
                    } else if (bean.getOperateContentBean().getCatalogId() == 1
                            && !TextUtils.isEmpty(bean.getOperateContentBean().getMsgId())) {
                        operateMsgIds.add(bean.getOperateContentBean().getMsgId());
                    }
                }
                // If the first normal message has an old seq id above 0, the view's current last
                // position is fetched and stored. Otherwise the previously stored position is
                // reused.
                if (normalBeans.size() > 0) { // 操作消息不显示在聊天消息记录列表中，只做相应属性更新
                    if (normalBeans.get(0).getOldSeqId() > 0) {
                        this.currentLastPosition = mChatView.getCurrentLastPosition();
                        mChatView.addChatMessages(currentLastPosition, normalBeans);
                    } else {
                        mChatView.addChatMessages(currentLastPosition, normalBeans);
                    }
                }
                // The last kept message sets the seq id, even when it is an operate message.
                mMessageSender.setLastSeqId(receiveBeans.get(receiveBeans.size() - 1).getSeqId());
                if (operateMsgIds != null && operateMsgIds.size() > 0) {
                    mChatView.updateOperateMessage(operateMsgIds, 1);
                }
            }
        }
    }

    @Override
    public void setOnPause() {
        super.setOnPause();
        mChatModel.updateUnReadSingleMessage(mMyFeedId, mTalker);
        new BusinessNoticeModel().clearUnReadMessageCount(mTalker, mMyFeedId, mChatType);
    }

    /**
     * Uses mChatView directly, so it must be unregistered before onDestroyPresenter nulls the
     * view.
     */
    private class SingleOperateReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "clear_chat_record")) {
                mChatView.clearChatMessages();
            }

        }
    }

}
