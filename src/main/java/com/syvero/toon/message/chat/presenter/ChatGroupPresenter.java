/*
 * Drives a group chat screen by normalising the group id, resolving the user's own feed id,
 * showing locally stored messages and the background, then loading group details from the server
 * and refreshing members and the title. Incoming single messages and offline batches are kept only
 * when their rebuilt talker matches the current group; notify types are filtered and operate
 * messages are applied to the list. A map of @-mentioned members is filled from message-head long
 * clicks, the member picker result or a JSON draft, and is turned back into JSON. The constructor
 * registers a broadcast receiver, and Rx work is collected in a CompositeSubscription;
 * onDestroyPresenter releases both and nulls the view and model.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.dao.entity.FeedDao;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.contract.ChatGroupContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.model.ChatSetBackgroundModel;
import com.syvero.toon.message.chat.view.ChatAtMemberActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.notify.MessageNotifyContentBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群聊聊天处理类
 */
@NBSInstrumented
public class ChatGroupPresenter extends ChatBasePresenter implements ChatGroupContract.GroupChatPresenter {

    /**
     * Request codes passed to the settings and @-member screens; onActivityResult tells the two
     * results apart by comparing against these values.
     */
    private int REQ_CODE_CHAT_GROUP_SETTING_ACTIVITY = 0x65;
    private int REQ_CODE_CHAT_GROUP_AT_CHOOSE = 0x66;

    private ChatGroupContract.GroupChatView mChatView;
    private ChatGroupModel mChatModel;
    private ChatGroupMemberModel mChatGroupMemberModel;
    private CompositeSubscription mSubscription;
    private TNPFeedGroupChat mTnpFeedGroupChat;

    /**
     * View position at which offline messages are inserted; it is refreshed only for batches whose
     * first normal message has an old seq id above 0, and otherwise the previous value is reused
     * (0 before the first refresh).
     */
    private int currentLastPosition;

    /**
     * 群聊天的@是否启用
     */
    private boolean isAtFunction;

    /**
     * 需要提醒的成员，key是feedId
     */
    private Map<String, TNPFeed> mAtFeedMap;

    /**
     * Order matters: the view must be assigned before registerReceiver, which reads its context,
     * and registering here means onDestroyPresenter must run to unregister.
     */
    public ChatGroupPresenter(ChatGroupContract.GroupChatView chatView) {
        mChatView = chatView;
        mChatModel = new ChatGroupModel();
        mChatGroupMemberModel = new ChatGroupMemberModel();
        mChatView.setPresenter(this);
        setChatBaseView(mChatView);
        mSubscription = new CompositeSubscription();
        registerReceiver();
    }

    /**
     * 更新群聊信息并显示消息
     */
    @Override
    public void updateGroupInfo(String myFeedId, String talker) {

        // A "gc_" id is rebuilt through MsgUtils.rebuildChatId, and an all-digit id such as
        // "12345" is used as is; any other value, including empty, leaves mTalker unchanged.
        if (!TextUtils.isEmpty(talker) && talker.startsWith("gc_")) {
            mTalker = MsgUtils.rebuildChatId(talker);
        } else if (!TextUtils.isEmpty(talker) && talker.matches("[0-9]+")) {
            mTalker = talker;
        }

        mMyFeedId = myFeedId;

        // Runs before setChatInfo because it may replace mMyFeedId with the feed id the member
        // model finds for this group.
        setMyFeedId();
        // The same value 53 is passed as the chat type to the background lookup and to the
        // settings screen.
        setChatInfo(mMyFeedId, mTalker, 53);
        // Local messages and the background are shown at once, before the server request below
        // completes.
        getGroupChatMessages(mTalker, mChatView.getLocationSeqId());
        getGroupChatBackground(mTalker);

        // Enables the @ picker; onChatAtMember does nothing until this method has run.
        isAtFunction = true;

        // The dialog is cancelled in onFail, or in onSuccess when the view still exists and the
        // result is not null.
        mChatView.showDialog(true);
        mChatGroupMemberModel.getChatGroupDesByIdFromServer(mTalker, new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat result) {
                // The view is null once the presenter is destroyed, so a late callback does
                // nothing.
                if (mChatView != null && result != null) {
                    mTnpFeedGroupChat = result;
                    mChatView.cancelDialog();

                    // Member updates are delivered on the main thread and errors are ignored; the
                    // subscription is stored so onDestroyPresenter cancels it.
                    Subscription subscription = mChatGroupMemberModel.updateGroupMembers(mTalker, mMyFeedId).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Observer<List<TNPFeedGroupChatMember>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<TNPFeedGroupChatMember> tnpFeedGroupChatMembers) {
                                    if (mChatView != null) {
                                        mChatView.updateView();
                                        // If the own feed id is still empty, it is resolved again
                                        // now that members were updated and chat info is set
                                        // again; otherwise only the title is refreshed from the
                                        // group name.
                                        if (TextUtils.isEmpty(mMyFeedId)) {
                                            setMyFeedId();
                                            setChatInfo(mMyFeedId, mTalker, 53);
                                        } else if (mTnpFeedGroupChat != null && !TextUtils.isEmpty(mTnpFeedGroupChat.getGroupName())) {
                                            mChatView.setChatViewHeadTitle(mTnpFeedGroupChat.getGroupName());
                                        }
                                    }
                                }
                            });
                    mSubscription.add(subscription);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                if (mChatView != null) {
                    mChatView.cancelDialog();
                }
            }
        });
    }

    /**
     * 获取聊天消息数据并显示Messages
     * 默认查询15条数据
     */
    @Override
    public void getGroupChatMessages(String talker, long seqId) {
        // With seqId at or below 0 the latest 15 messages are shown through showMessages; with a
        // positive seqId the messages from that point are loaded, and if fewer than 15 come back
        // (say 8), the latest 15 are loaded instead, shown through showLocationMessages.
        List<ChatMessageBean> chatMessageBeans;
        if (seqId <= 0) {
            chatMessageBeans = mChatModel.getChatMsgList(talker, "", 0, 15);
        } else {
            chatMessageBeans = mChatModel.getChatMsgListBySeqId(talker, "", seqId, 0);
            if (null != chatMessageBeans && chatMessageBeans.size() < 15) {
                chatMessageBeans = mChatModel.getChatMsgList(talker, "", 0, 15);
            }
        }

        if (null != chatMessageBeans && chatMessageBeans.size() > 0) {
            // The sender's last seq id comes from the last element, so an empty or null result
            // leaves it unchanged.
            mMessageSender.setLastSeqId(chatMessageBeans.get(chatMessageBeans.size() - 1).getSeqId());
        }
        if (seqId <= 0) {
            mChatView.showMessages(chatMessageBeans);
        } else {
            mChatView.showLocationMessages(chatMessageBeans, seqId);
        }
    }

    /**
     * 获取聊天背景图片
     */
    @Override
    public void getGroupChatBackground(String talker) {
        // The thumbnail is used when its path is set and the file exists; otherwise the full image
        // path is handed to compressChatBackground. Nothing happens when no background is stored.
        ChatSetBackgroundModel backgroundModel = new ChatSetBackgroundModel();
        ChatBackgroundBean chatBackgroundBean = backgroundModel.getChatBackground(talker, "", 53);
        if (chatBackgroundBean != null) {
            if (!TextUtils.isEmpty(chatBackgroundBean.getBackGroundThumbPath()) && new File(chatBackgroundBean.getBackGroundThumbPath()).exists()) {
                mChatView.setChatBackground(chatBackgroundBean.getBackGroundThumbPath());
            } else {
                compressChatBackground(chatBackgroundBean.getBackGroundPath());
            }
        }
    }

    /**
     * 获取下拉聊天消息
     * 默认查询15条数据
     * 起用子线程
     */
    @Override
    public void getPullDownChatMessages(final long seqId, final int offset) {
        // The database read runs on the computation scheduler and the result is delivered on the
        // main thread. Errors are dropped; the subscription is kept in mSubscription so that
        // onDestroyPresenter can cancel it.
        Subscription subscription = Observable.just(seqId).
                map(new Func1<Long, List<ChatMessageBean>>() {
                    @Override
                    public List<ChatMessageBean> call(Long aLong) {
                        // The emitted value is ignored; the captured seqId is used to load up to
                        // 15 messages of the current talker.
                        return mChatModel.getChatMsgList(mTalker, "", seqId, 15);
                    }
                }).
                subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<ChatMessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ChatMessageBean> chatMessageBeen) {
                        if (mChatView != null) {
                            // The offset given by the caller is passed through unchanged to the
                            // view.
                            mChatView.showPullDownMessages(chatMessageBeen, offset);
                        }
                    }
                });
        if (mSubscription != null) {
            mSubscription.add(subscription);
        }
    }

    @Override
    protected void getFeedByMessageHeadLongClick(TNPFeed tnpFeed) {
        // A mention is added only for a titled feed and only when the user is still a member of
        // this group.
        if (tnpFeed != null && !TextUtils.isEmpty(tnpFeed.getTitle())
                && mChatGroupMemberModel.isChatGroupMember(mMyFeedId, mTalker)) {
            String content = "@" + String.format(mContext.getString(R.string.chat_at_message), tnpFeed.getTitle());
            // Skips the insert when the same text is already in the input bar, so one member is
            // not mentioned twice.
            if (!mContext.getControlBarText().contains(content)) {
                mContext.insertAtFeed(content);
                // The title is replaced by the full "@" text before the copy is stored in the
                // mention map.
                tnpFeed.setTitle(content);
                addAtFeed(tnpFeed);
            }
        }
    }

    /**
     * On "broadcast_notice_refresh" the group details are reloaded from the local database and the
     * title is set from the stored group name.
     */
    private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "broadcast_notice_refresh")) {
                mTnpFeedGroupChat = mChatGroupMemberModel.getChatGroupDesByIdFromDB(mTalker);
                if (mTnpFeedGroupChat != null) {
                    mChatView.setChatViewHeadTitle(mTnpFeedGroupChat.getGroupName());
                }
            }
        }
    };

    @Override
    public void onDestroyPresenter() {
        // The receiver is unregistered through the view's context, so this must run before
        // mChatView is nulled; nulling the receiver prevents a second unregister on a repeated
        // call.
        super.onDestroyPresenter();
        if (mRefreshUIReceiver != null && mChatView != null) {
            mChatView.getContext().unregisterReceiver(mRefreshUIReceiver);
            mRefreshUIReceiver = null;
        }
        mChatModel = null;
        mChatView = null;
        clearAtFeed();
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                // Unsubscribing cancels the pending member update and pull-down loads so their
                // callbacks no longer reach the view.
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    @Override
    public void onNormalIconClick() {
        //隐藏长按聊天消息的菜单栏
        mChatView.hideControl();
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "TZ0023", null, null, "4");
        //成员不在群聊中，不显示跳转成功
        if (mChatGroupMemberModel.isChatGroupMember(mMyFeedId, mTalker)) {
            // Opened with the settings request code so that its result returns to
            // onActivityResult; non-members get a toast instead.
            ChatModel chatModel = new ChatModel();
            chatModel.openChatSettingActivity(mContext, 53, mMyFeedId, mTalker, REQ_CODE_CHAT_GROUP_SETTING_ACTIVITY);
        } else {
            ToastUtil.showTextViewPrompt(R.string.not_in_chat_group);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_CHAT_GROUP_SETTING_ACTIVITY) {
            if (data != null) {
                // 清空聊天记录成功返回true
                boolean isClean = data.getBooleanExtra("isCleanSuc", false);
                // When true, the chat screen is closed after the clear and the title update below.
                boolean isFinishChat = data.getBooleanExtra("isFinishChat", false);
                if (isClean) {
                    //清空聊天记录成功后没有消息可显示
                    mChatView.clearChatMessages();
                }
                // The title is reloaded from the database on every settings result, since the
                // group name may have changed there.
                mTnpFeedGroupChat = mChatGroupMemberModel.getChatGroupDesByIdFromDB(mTalker);
                if (mTnpFeedGroupChat != null && !TextUtils.isEmpty(mTnpFeedGroupChat.getGroupName())) {
                    mChatView.setChatViewHeadTitle(mTnpFeedGroupChat.getGroupName());
                }
                if (isFinishChat) {
                    mContext.chatActivityBack();
                }
            }
        } else if (requestCode == REQ_CODE_CHAT_GROUP_AT_CHOOSE) {
            if (data != null) {
                TNPFeed atTnpFeed = (TNPFeed) data.getSerializableExtra("choose_at_member");
                if (atTnpFeed != null && !TextUtils.isEmpty(atTnpFeed.getTitle())) {
                    String title;
                    // An entry whose feed id is "-1" keeps its own title; any other id has its
                    // title looked up in the feed table by column name.
                    if (TextUtils.equals(atTnpFeed.getFeedId(), "-1")) {
                        title = atTnpFeed.getTitle();
                    } else {
                        title = MessageModel.getInstance().getFeedByColumnName(atTnpFeed.getFeedId(), FeedDao.Properties.Title.columnName);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        // The formatted text is inserted as is, while the stored title gets an "@"
                        // prefix, matching the form stored by the long-click path.
                        String content = String.format(mContext.getString(R.string.chat_at_message), title);
                        if (!TextUtils.isEmpty(content)) {
                            mContext.insertAtFeed(content);
                            atTnpFeed.setTitle("@" + content);
                            addAtFeed(atTnpFeed);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onChatAtMember() {
        // Requires updateGroupInfo to have run and the user to be a member; is_create is true only
        // when the loaded group's creator feed id equals the own feed id, and false if group
        // details are not loaded yet.
        if (isAtFunction && mChatGroupMemberModel.isChatGroupMember(mMyFeedId, mTalker)) {
            mChatView.hideControl();
            Intent intent = new Intent(mContext, ChatAtMemberActivity.class);
            intent.putExtra("myFeedId", mMyFeedId);
            intent.putExtra("talker", mTalker);
            intent.putExtra("is_create", mTnpFeedGroupChat != null && TextUtils.equals(mTnpFeedGroupChat.getCreatorFeedId(), mMyFeedId));
            mContext.startActivityForResult(intent, REQ_CODE_CHAT_GROUP_AT_CHOOSE);
        }
    }

    @Override
    public Map<String, TNPFeed> setChatAtMembers() {
        // Returns the live map, not a copy, and null before any mention has been added.
        return mAtFeedMap;
    }

    @Override
    public void clearChatAtMembers() {
        clearAtFeed();
    }

    @Override
    public void receiveChatMessage(ChatMessageBean chatMessageBean) {
        if (chatMessageBean != null) {
            // The seq id is updated for every non-null message before any talker check.
            mMessageSender.setLastSeqId(chatMessageBean.getSeqId());

            //处理手机当前对话框中的操作消息
            if (chatMessageBean.getOperateContentBean() != null) {
                // Operate messages are applied only when their rebuilt talker equals the current
                // group.
                if (TextUtils.equals(MsgUtils.rebuildChatId(chatMessageBean.getTalker()), mTalker)) {
                    handleOperateMsg(chatMessageBean.getOperateContentBean().getMsgId(),
                            chatMessageBean.getOperateContentBean().getCatalogId());
                }
            } else {
                //不是群聊天中的消息直接忽略
                ChatMessageBean receiveBean = handleRecMsg(chatMessageBean);
                // handleRecMsg returns null for messages of another chat and for hidden notify
                // types.
                if (receiveBean != null) {
                    mChatView.receiveChatMessage(receiveBean);
                }
            }
        }
    }

    @Override
    public void receiveChatMessages(List<ChatMessageBean> chatMessageBeans) {
        if (chatMessageBeans != null && chatMessageBeans.size() > 0) {
            // Keeps only messages whose rebuilt talker matches the current group; for example a
            // batch with two messages of this group and one of another yields two.
            List<ChatMessageBean> receiveBeans = new ArrayList<>();
            //过滤掉会话人不对的消息
            for (ChatMessageBean msg : chatMessageBeans) {
                if (TextUtils.equals(MsgUtils.rebuildChatId(msg.getTalker()), mTalker)) {
                    receiveBeans.add(msg);
                }
            }
            if (receiveBeans.size() != 0) {
                IMLog.log_d(TAG, "receive offline messages");
                // Matching messages without operate content are added as chat messages; matching
                // operate messages with catalog id 1 are collected and applied to the list.
                ChatMessageBean firstBean = receiveBeans.get(0);
                if (firstBean != null) {
                   List<String> operateMsgIds = new ArrayList<>();
                    List<ChatMessageBean> normalBeans = new ArrayList<>();
                    for (ChatMessageBean msg : receiveBeans
                            ) {
                        if (msg.getOperateContentBean() == null) {
                            normalBeans.add(msg);
                        } else if (msg.getOperateContentBean().getCatalogId() == 1) {
                            if (!TextUtils.isEmpty(msg.getOperateContentBean().getMsgId())) {
                                operateMsgIds.add(msg.getOperateContentBean().getMsgId());
                            }
                        }
                    }
                    if (normalBeans.size() > 0) {
                        // When the first normal message has an old seq id above 0 the insert
                        // position is read fresh from the view; otherwise the stored position from
                        // an earlier batch is used.
                        if(normalBeans.get(0).getOldSeqId()>0){
                            currentLastPosition = mChatView.getCurrentLastPosition();
                            // handleOfflineMessages may return an empty list when every message is
                            // a hidden notify type.
                            mChatView.addChatMessages(currentLastPosition,handleOfflineMessages(normalBeans));
                        }else {
                            mChatView.addChatMessages(currentLastPosition,handleOfflineMessages(normalBeans));
                        }
                    }

                    // The seq id is taken from the last message that belongs to this chat.
                    mMessageSender.setLastSeqId(receiveBeans.get(receiveBeans.size() - 1).getSeqId());
                    if (operateMsgIds != null && operateMsgIds.size() > 0) {
                        // The 1 passed here matches the catalog id used to collect these message
                        // ids.
                        mChatView.updateOperateMessage(operateMsgIds, 1);
                    }
                }
            }
        }
    }

    @Override
    public void setOnPause() {
        // Leaving the screen resets the group's unread count both in the chat model and in
        // business notices.
        super.setOnPause();
        //界面不在群聊消息列表时，群聊未读标记消息条数归零
        mChatModel.updateUnReadGroupMessage(mTalker, mChatType);
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        noticeModel.clearUnReadMessageCount(mTalker, null, mChatType);
    }

    @Override
    public void setDraftAtFeeds(String draft) {
        // The draft is expected to be a JSON array of feeds, as produced by getAtFeeds; each entry
        // goes through addAtFeed, so entries without a feed id are dropped and existing entries
        // stay.
        if (!TextUtils.isEmpty(draft)) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<TNPFeed>>() {
                }.getType();
                List<TNPFeed> atFeeds = NBSGsonInstrumentation.fromJson(gson, draft, listType);
                if (atFeeds != null && atFeeds.size() > 0) {
                    for (TNPFeed tnpFeed : atFeeds
                            ) {
                        addAtFeed(tnpFeed);
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed; nothing from the draft is added because parsing
                // fails before the loop.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getAtFeeds() {
        // Returns a JSON array of the non-null entries, or null when no mention is stored, so an
        // empty draft is never written.
        if (mAtFeedMap != null && mAtFeedMap.size() > 0) {
            List<TNPFeed> atFeeds = new ArrayList<>();
            for (Map.Entry<String, TNPFeed> entry : mAtFeedMap.entrySet()
                    ) {
                if (entry.getValue() != null) {
                    atFeeds.add(entry.getValue());
                }
            }
            return MsgUtils.objectToJson(atFeeds);
        }
        return null;
    }

    private void setMyFeedId() {
        // The current id is kept only when it is non-empty and belongs to a member of this group;
        // otherwise the model's own feed id for this chat replaces it.
        if (TextUtils.isEmpty(mMyFeedId) || !mChatGroupMemberModel.isChatGroupMember(mMyFeedId, mTalker)) {
        mMyFeedId = mChatGroupMemberModel.getMyFeedIdByChatId(mTalker);
    }
    }

    /**
     * 处理接收到的聊天消息，不属于当前群聊或无需显示的消息返回null
     */
    private ChatMessageBean handleRecMsg(ChatMessageBean message) {
        // Messages of another chat become null; messages without notify content pass through
        // unchanged.
        if (message != null && TextUtils.equals(MsgUtils.rebuildChatId(message.getTalker()), mTalker)) {
            if (message.getNotifyContentBean() != null) {
                MessageNotifyContentBean notifyContent = message.getNotifyContentBean();
                int groupNotifyType = notifyContent.getCatalogId();
                switch (groupNotifyType) {
                    // Catalog 47 keeps the message and refreshes the title from the stored group
                    // name; 49, 51 and 63 are hidden by returning null, and other ids pass
                    // through.
                    case 47:
                        mTnpFeedGroupChat = mChatGroupMemberModel.getChatGroupDesByIdFromDB(mTalker);
                        if (mTnpFeedGroupChat != null && !TextUtils.isEmpty(mTnpFeedGroupChat.getGroupName())) {
                            mChatView.setChatViewHeadTitle(mTnpFeedGroupChat.getGroupName());
                        }
                        break;
                    case 49:
                        message = null;
                        break;
                    case 51:
                        message = null;
                        break;
                    case 63:
                        message = null;
                        break;
                }
            }
        } else {
            message=null;
        }
        return message;
    }

    private List<ChatMessageBean> handleOfflineMessages(List<ChatMessageBean> offlineMessages) {
        // Returns null for null or empty input, otherwise a new list that may be empty after
        // filtering.
        if (offlineMessages != null && offlineMessages.size() != 0) {
            List<ChatMessageBean> receiveBeans = new ArrayList<>();
            for (ChatMessageBean receiveBean : offlineMessages
                    ) {
                ChatMessageBean bean = handleRecMsg(receiveBean);
                if (bean != null) {
                    receiveBeans.add(bean);
                }
            }
            return receiveBeans;
        }
       return null;
    }

    private void addAtFeed(TNPFeed tnpFeed) {
        if (tnpFeed != null && !TextUtils.isEmpty(tnpFeed.getFeedId())) {
            // Only the title, feed id and user id are copied; keying by feed id means adding the
            // same member again replaces the earlier entry.
            TNPFeed atFeed = new TNPFeed();
            atFeed.setTitle(tnpFeed.getTitle());
            atFeed.setFeedId(tnpFeed.getFeedId());
            atFeed.setUserId(tnpFeed.getUserId());

            // The map is created lazily on the first valid mention.
            if (mAtFeedMap == null) {
                mAtFeedMap = new HashMap<>();
            }
            mAtFeedMap.put(tnpFeed.getFeedId(), atFeed);
        }
    }

    private void clearAtFeed() {
        // Clearing keeps the same map instance, so a reference returned by setChatAtMembers sees
        // the change.
        if (mAtFeedMap != null) {
            mAtFeedMap.clear();
        }
    }

    @Override
    public long getCurMemberNum(String talker) {
        // Returns 0 for an empty talker; otherwise counts members of the rebuilt id passed in, not
        // of mTalker.
        if (TextUtils.isEmpty(talker))
            return 0;
        ChatGroupMemberModel model = new ChatGroupMemberModel();
        return model.getGroupChatMemberCount(MsgUtils.rebuildChatId(talker));
    }

    private void registerReceiver() {
        // Registration happens only with a view, whose context is the same one used to unregister
        // in onDestroyPresenter.
        if (mChatView != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("broadcast_notice_refresh");
            mChatView.getContext().registerReceiver(mRefreshUIReceiver, filter);
        }
    }
}
