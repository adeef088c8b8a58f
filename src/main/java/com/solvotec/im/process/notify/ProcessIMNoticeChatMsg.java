package com.solvotec.im.process.notify;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatList;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.process.BaseProcessChatMessageImp;
import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class ProcessIMNoticeChatMsg extends BaseProcessChatMessageImp {
    private static final String TAG = ProcessIMNoticeChatMsg.class.getSimpleName();
    private static ProcessIMNoticeChatMsg inStance;
    private ChatGroupModel mChatGroupModel;
    private ChatSingleModel mChatSingleModel;
    private ChatGroupMemberModel mChatGroupMemberModel;
    private BusinessNoticeModel mBusinessNoticeModel;


    private ProcessIMNoticeChatMsg(Handler listenerHandler) {
        this.mConnectId = AppContextUtils.getAppContext().getPackageName();
        this.mListenerHandler = listenerHandler;
        this.mMsgWhat = -1;
        mChatGroupModel = new ChatGroupModel();
        mChatSingleModel = new ChatSingleModel();
        mChatGroupMemberModel = new ChatGroupMemberModel();
        mBusinessNoticeModel = new BusinessNoticeModel();
    }

    /**
     * Double-checked lazy singleton without a volatile field; the handler of the first call is
     * kept and later arguments are ignored.
     */
    public static ProcessIMNoticeChatMsg getInStance(Handler listenerHandler) {

        if (inStance == null) {
            synchronized (ProcessIMNoticeChatMsg.class) {
                if (inStance == null) {
                    inStance = new ProcessIMNoticeChatMsg(listenerHandler);
                }
            }
        }
        return inStance;
    }

    @Override
    public boolean processMessage(MessageBean messageBean) {
        return false;
    }

    @Override
    public boolean processMessageList(List<MessageBean> messageBeanList) {
        return false;
    }

    public boolean processIMChatMessageBean(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation) {
        boolean isUnReadMsg = false;
        // 49 and 63 are deliberately ignored and return false; any catalog not listed falls to the
        // generic handler.
        switch (messageBean.getCatalogId()) {
            case 45:
                //有人加入群聊
                isUnReadMsg = handleInviteMemberCatalog(messageBean, isNotifyUI, isUpdateConversation);
                break;
            case 47:
                //有人修改群聊信息
                isUnReadMsg = handleModifyingGroupInfoCatalog(messageBean, isNotifyUI, isUpdateConversation);
                break;
            case 49:
            case 63:
                //不处理
                break;
            case 51:
                //有人退出群聊
                isUnReadMsg = handleQuitGroupChatCatalog(messageBean, isNotifyUI, isUpdateConversation);
                break;
            case 53:
                //有人被踢出群聊
                isUnReadMsg = handleKickMemberCatalog(messageBean, isNotifyUI, isUpdateConversation);
                break;
            default:
                //其他类型消息
                isUnReadMsg = handleOtherCatalog(messageBean, isNotifyUI, isUpdateConversation);
                break;
        }

        return isUnReadMsg;
    }

    /**
     * 处理 加入群聊 消息
     */
    private boolean handleInviteMemberCatalog(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation) {
        boolean isUnReadMsg = false;
        try {
            if (messageBean == null) {
                IMLog.log_i(TAG, "invite member is failed,bean is null");
                return isUnReadMsg;
            }
            MessageNotifyContentBean notifyBean = messageBean.getNotifyContentBean();
            if (notifyBean != null) {

                if (notifyBean.getGroupInfo() != null) {
                    //根据群ID 查找数据库--群聊是否存在??
                    TNPFeedGroupChat groupChat = mChatGroupMemberModel.getChatGroupDesByIdFromDB(notifyBean.getGroupId());
                    if (groupChat == null) {
                        //群聊不存在,同步最新群聊
                        TNPFeedGroupChat noticeGroupChat = new TNPFeedGroupChat();
                        Object groupChatBean = notifyBean.getGroupInfo();
                        buildGroupChatWithJsonObject(noticeGroupChat, groupChatBean);
                        //更新会话名称和头像
                        messageBean.setToName(noticeGroupChat.getGroupName());
                        messageBean.setAvatarId(noticeGroupChat.getGroupHeadImage());
                        //消息免打扰置为不免打扰状态
                        messageBean.setInterrupt(0);
                        mChatGroupMemberModel.addOrUpdateGroupChat(noticeGroupChat);
                    }
                    //同步群聊回调
                    synchronizeChatGroup(notifyBean.getGroupId(), messageBean, isNotifyUI)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    IMLog.log_e(TAG, e, "synchronize chat group member error!");
                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            });

                }
                // The notification only counts if one of the shown feed ids belongs to the current
                // user; the first such id is used and kept only when the bean has none of its own.
                String myFeedId = isShowIMNotify(notifyBean.getShowFeedIdList());
                if (!TextUtils.isEmpty(myFeedId)) {
                    if (TextUtils.isEmpty(messageBean.getMyFeedId())) {
                        messageBean.setMyFeedId(myFeedId);
                    }
                    isUnReadMsg = notifyIM(messageBean, isNotifyUI, isUpdateConversation, true);
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "handleInviteMemberCatalog is failed");
        }

        return isUnReadMsg;
    }

    /**
     * 处理 修改群聊信息 消息
     */
    private boolean handleModifyingGroupInfoCatalog(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation) {
        boolean isUnReadMsg = false;
        try {
            if (messageBean == null) {
                IMLog.log_i(TAG, "modify  group info is failed,bean is null");
                return isUnReadMsg;
            }
            MessageNotifyContentBean notifyBean = messageBean.getNotifyContentBean();
            if (notifyBean != null) {
                //同步群聊列表
                mChatGroupMemberModel.getGroupChatsByUserId().subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TNPFeedGroupChatList>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                IMLog.log_e(TAG, e, "synchronize chat group error!");
                            }

                            @Override
                            public void onNext(TNPFeedGroupChatList groupChats) {
                                // Reads the database after the group list sync emits, so the name
                                // and avatar come from the refreshed data; if the group is still
                                // absent, nothing is notified.
                                TNPFeedGroupChat groupChat = mChatGroupMemberModel.getChatGroupDesByIdFromDB(notifyBean.getGroupId());
                                if (groupChat != null) {
                                    mBusinessNoticeModel.updateFeedInfoForConversation(messageBean.getTalker(), null, groupChat.getGroupName(), groupChat.getGroupHeadImage(), null);
                                    String myFeedId = isShowIMNotify(notifyBean.getShowFeedIdList());
                                    if (!TextUtils.isEmpty(myFeedId)) {
                                        if (TextUtils.isEmpty(messageBean.getMyFeedId())) {
                                            messageBean.setMyFeedId(myFeedId);
                                        }
                                        // Always notifies the UI here, ignoring the caller's
                                        // isNotifyUI, and the handler returns false before this
                                        // callback runs.
                                        notifyIM(messageBean, true, isUpdateConversation, false);
                                    }
                                }
                            }
                        });

            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "handleModifyingGroupInfoCatalog is failed");
        }
        return isUnReadMsg;
    }


    /**
     * 处理 退出群聊 消息
     */
    private boolean handleQuitGroupChatCatalog(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation) {
        boolean isUnReadMsg = false;
        try {
            if (messageBean == null) {
                IMLog.log_i(TAG, "quit group is failed,bean is null");
                return isUnReadMsg;
            }
            MessageNotifyContentBean notifyBean = messageBean.getNotifyContentBean();
            if (notifyBean != null) {
                //同步群聊回调
                synchronizeChatGroup(notifyBean.getGroupId(), messageBean, isNotifyUI)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                IMLog.log_e(TAG, e, "synchronize chat group member error!");
                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
                String myFeedId = isShowIMNotify(notifyBean.getShowFeedIdList());
                // Leaving a group stores no message; a record is only sent to the UI, and only
                // when the caller allows UI updates.
                if (!TextUtils.isEmpty(myFeedId) && isNotifyUI) {
                    //去通知会话里面插入一条退出群聊的记录
                    sendIMNoticeMsg(messageBean);
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "handleQuitGroupChatCatalog is failed");
        }
        return isUnReadMsg;
    }


    /**
     * 处理 踢人出群聊 消息
     */
    private boolean handleKickMemberCatalog(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation) {
        boolean isUnReadMsg = false;
        try {
            if (messageBean == null) {
                IMLog.log_i(TAG, "kick member is failed,bean is null");
                return isUnReadMsg;
            }
            MessageNotifyContentBean notifyBean = messageBean.getNotifyContentBean();
            if (notifyBean != null) {
                //同步群聊回调
                synchronizeChatGroup(notifyBean.getGroupId(), messageBean, isNotifyUI)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                IMLog.log_e(TAG, e, "synchronize chat group member error!");
                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });

                String myFeedId = isShowIMNotify(notifyBean.getShowFeedIdList());
                if (!TextUtils.isEmpty(myFeedId)) {
                    if (TextUtils.isEmpty(messageBean.getMyFeedId())) {
                        messageBean.setMyFeedId(myFeedId);
                    }
                    isUnReadMsg = notifyIM(messageBean, isNotifyUI, isUpdateConversation, false);
                }


            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "handleKickMemberCatalog is failed");
        }

        return isUnReadMsg;
    }

    /**
     * 处理 其他类型 消息
     */
    private boolean handleOtherCatalog(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation) {
        boolean isUnReadMsg = false;
        try {
            if (messageBean == null) {
                IMLog.log_i(TAG, "other is failed,bean is null");
                return isUnReadMsg;
            }
            MessageNotifyContentBean notifyBean = messageBean.getNotifyContentBean();
            if (notifyBean != null) {
                String myFeedId = isShowIMNotify(notifyBean.getShowFeedIdList());
                if (!TextUtils.isEmpty(myFeedId)) {
                    if (TextUtils.isEmpty(messageBean.getMyFeedId())) {
                        messageBean.setMyFeedId(myFeedId);
                    }
                    isUnReadMsg = notifyIM(messageBean, isNotifyUI, isUpdateConversation, false);
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "handleOtherCatalog is failed");
        }

        return isUnReadMsg;
    }

    /**
     * Returns null for a null or empty match list, otherwise the first of the user's own feed ids
     * among the given ones.
     */
    private String isShowIMNotify(List<String> showFeedIds) {
        List<String> myFeedIds = MessageModel.getInstance().getMyFeedIdFromFeedIds(showFeedIds);
        if (myFeedIds == null || myFeedIds.size() <= 0) {
            return null;
        }
        return myFeedIds.get(0);
    }

    private void sendIMNoticeMsg(ChatMessageBean messageBean) {
        // A Message is taken from the pool even when the bean is null; it is then not sent.
        Message message = mListenerHandler.obtainMessage();
        if (messageBean != null) {
            message.obj = messageBean;
            // mMsgWhat is set to -1 in the constructor, so listeners see what == -1.
            message.what = mMsgWhat;
            mListenerHandler.sendMessage(message);
        }
    }

    /**
     * The payload has no fixed type, so it is serialised with Gson and read back as a JSONObject;
     * absent keys leave the fields at their defaults and empty strings never overwrite them.
     */
    private void buildGroupChatWithJsonObject(TNPFeedGroupChat groupChat, Object groupChatBean) throws JSONException {
        if (groupChat == null || groupChatBean == null) {
            return;
        }
        Gson gson = new Gson();
        String groupChatJson = NBSGsonInstrumentation.toJson(gson,groupChatBean);
        JSONObject groupChatObject = NBSJSONObjectInstrumentation.init(groupChatJson);
        if (groupChatObject.has("currNum")) {
            groupChat.setCurrNum(groupChatObject.getLong("currNum"));
        }
        if (groupChatObject.has("maxNum")) {
            groupChat.setMaxNum(groupChatObject.getInt("maxNum"));
        }
        if (groupChatObject.has("groupType")) {
            groupChat.setGroupType(groupChatObject.getInt("groupType"));
        }
        if (groupChatObject.has("groupName") && !TextUtils.isEmpty(groupChatObject.getString("groupName"))) {
            groupChat.setGroupName(groupChatObject.getString("groupName"));
        }
        if (groupChatObject.has("creatorFeedId") && !TextUtils.isEmpty(groupChatObject.getString("creatorFeedId"))) {
            groupChat.setCreatorFeedId(groupChatObject.getString("creatorFeedId"));
        }
        if (groupChatObject.has("groupHeadImage") && !TextUtils.isEmpty(groupChatObject.getString("groupHeadImage"))) {
            groupChat.setGroupHeadImage(groupChatObject.getString("groupHeadImage"));
        }
        if (groupChatObject.has("groupId")) {
            // groupId is read as a number and stored as its decimal string, so a non-numeric
            // groupId throws JSONException, which the caller's catch only logs.
            groupChat.setGroupId(String.valueOf(groupChatObject.getLong("groupId")));
        }
        if (groupChatObject.has("topic") && !TextUtils.isEmpty(groupChatObject.getString("topic"))) {
            groupChat.setTopic(groupChatObject.getString("topic"));
        }
        if (groupChatObject.has("version")) {
            groupChat.setVersion(groupChatObject.getLong("version"));
        }
        if (groupChatObject.has("version")) {
            groupChat.setVersion(groupChatObject.getLong("version"));
        }

    }

    /**
     * 拼装IM系统消息的摘要、详情
     */
    private void buildIMSysDes(final ChatMessageBean messageBean, final MessageNotifyContentBean bean, boolean isNotifyUI) {
        if (messageBean == null || bean == null || bean.getAttributedText() == null) {
            return;
        }

        // The feed list is fetched first so MsgUtils.buildIMSysDes can resolve names for the shown
        // feed ids; the result list itself is not read.
        MessageModel.getInstance().obtainFeedList(bean.getShowFeedIdList(), new Resolve<Observable<List<TNPFeed>>>() {
            @Override
            public void call(Observable<List<TNPFeed>> result) {
                result.map(new Func1<List<TNPFeed>, ChatMessageBean>() {
                    @Override
                    public ChatMessageBean call(List<TNPFeed> tnpFeeds) {
                        MsgUtils.buildIMSysDes(messageBean, bean);
                        if (bean.isBuildNotify()) {
                            //更新摘要
                            MsgUtils.buildDigestBean(messageBean,3,messageBean.getDigestBean(),null);

                            String talkerFeedId = null;
                            // For a group (53) the conversation is keyed with the feed id "-1";
                            // for a single chat (52) with our own feed id; any other type passes
                            // null.
                            if (messageBean.getChatType() == 53) {
                                talkerFeedId = "-1";
                            } else if (messageBean.getChatType() == 52) {
                                talkerFeedId = messageBean.getMyFeedId();
                            }
                            String msgId = mBusinessNoticeModel.getMsgIdByFeedId(messageBean.getTalker(), talkerFeedId);
                            // The conversation is rewritten only if this message is still the
                            // latest one recorded for the talker, so a late digest build cannot
                            // overwrite a newer summary.
                            if (TextUtils.equals(messageBean.getMsgId(), msgId)) {
                                mBusinessNoticeModel.addOrUpdateConversation(messageBean);
                            }
                            return messageBean;
                        }
                        return null;
                    }
                }).filter(new Func1<ChatMessageBean, Boolean>() {
                    @Override
                    public Boolean call(ChatMessageBean messageBean) {
                        // Drops beans that were not built and everything when isNotifyUI is false,
                        // so onNext sees only non-null beans.
                        return messageBean!=null && isNotifyUI;
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ChatMessageBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(ChatMessageBean messageBean) {
                                if(isNotifyUI){
                                    // Passing 0L resets rather than increments the unread count
                                    // for this talker.
                                    mBusinessNoticeModel.updateUnReadMessageCount(messageBean.getTalker(), messageBean.getMyFeedId(), 0L, messageBean.getChatType());
                                    sendIMNoticeMsg(messageBean);
                                }
                            }
                        });
            }
        });
    }


    private boolean notifyIM(ChatMessageBean messageBean, boolean isNotifyUI, boolean isUpdateConversation, boolean isCount) {
        boolean isUnReadMsg = false;
        int msgType = messageBean.getChatType();
        long msgId = 0;
        // Chat type 53 is the group case: the message is stored only if the talker's group exists
        // locally, otherwise the UI is still notified (when isNotifyUI) and nothing is written.
        if (msgType == 53) {
            String groupId = messageBean.getTalker();
            // The talker id goes through MsgUtils.rebuildChatId before the lookup, unlike the raw
            // groupId used elsewhere in this class.
            if (TextUtils.isEmpty(groupId) || mChatGroupMemberModel.getChatGroupDesByIdFromDB(MsgUtils.rebuildChatId(groupId)) == null) {
                IMLog.log_i(TAG, "groupId is not exist,groupId=" + groupId);
                if(isNotifyUI){
                    sendIMNoticeMsg(messageBean);
                }
                return isUnReadMsg;
            }
            msgId = mChatGroupModel.addChatMsg(messageBean);
        } else if (msgType == 52) {
            msgId = mChatSingleModel.addChatMsg(messageBean);
        }
        // The conversation is refreshed either when the caller asks for it or when a new row was
        // stored; with isUpdateConversation false and msgId 0 (unknown chat type or failed insert)
        // it stays untouched.
        if (isUpdateConversation || msgId > 0) {
            mBusinessNoticeModel.addOrUpdateConversation(messageBean);
        }
        // Only the invite path passes isCount true, so only joins add one to the unread count.
        if (msgId > 0 && isCount) {
            mBusinessNoticeModel.updateUnReadMessageCount(messageBean.getTalker(), messageBean.getMyFeedId(), 1L, msgType);
        }
        // The asynchronous digest build runs only while the notify content is missing or not yet
        // built; once isBuildNotify is true this branch is skipped.
        if (messageBean.getNotifyContentBean() == null || !messageBean.getNotifyContentBean().isBuildNotify()) {
            buildIMSysDes(messageBean, messageBean.getNotifyContentBean(), isNotifyUI);
        }
        // The UI message is sent here synchronously with the raw bean, and buildIMSysDes may send
        // the same bean a second time after the digest is rebuilt.
        if (isNotifyUI) {
            sendIMNoticeMsg(messageBean);
        }
        return isUnReadMsg;
    }

    /**
     * Emits only when groupId is non-empty and the group is already in the local database, then
     * switches to updating its member list; otherwise it emits nothing, and the UI is notified
     * without a conversation update.
     */
    private Observable<Object> synchronizeChatGroup(final String groupId, final ChatMessageBean messageBean, final boolean isNotifyUI) {
        return mChatGroupMemberModel.getGroupChatsByUserId().filter(new Func1<TNPFeedGroupChatList, Boolean>() {
            @Override
            public Boolean call(TNPFeedGroupChatList groupChats) {
                boolean converWorkFlag = false;
                if (TextUtils.isEmpty(groupId)) {
                    converWorkFlag = false;
                } else if (mChatGroupMemberModel.getChatGroupDesByIdFromDB(groupId) == null) {
                    converWorkFlag = false;
                } else {
                    converWorkFlag = true;
                }
                if (!converWorkFlag) {
                    if (isNotifyUI) {
                        // Passes isUpdateConversation and isCount false, so only a newly stored
                        // row refreshes the conversation and the unread count is never raised
                        // here.
                        notifyIM(messageBean, isNotifyUI, false, false);
                    }
                }
                return converWorkFlag;
            }
        }).flatMap(new Func1<TNPFeedGroupChatList, Observable<?>>() {

            @Override
            public Observable<?> call(TNPFeedGroupChatList groupChats) {
                return mChatGroupMemberModel.updateChatGroupMembers(groupId);
            }
        });
    }
}
