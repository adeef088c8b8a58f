/*
 * Presents the settings screen of one group chat. It reads the group record, the member rows and
 * the session status from local storage to fill the view, and turns user actions into screen
 * launches or model calls. getChatGroupInfo caches the group record that getChatGroupMembers and
 * isChatGroupCreate read, and getChatGroupMembers fills the member ID list that
 * onGoToChooseContact checks, so those loads must run first. Network work (quit, mute, add
 * members) runs as Rx streams observed on the main thread. Each stream is added to one
 * CompositeSubscription that onDestroyPresenter cancels after nulling the view, which is why every
 * callback checks the view for null. Two flags gathered across actions go back to the caller
 * through setResultDataBack, which also finishes the activity; a quit, a return from single add,
 * or any background-set event on RxBus ends the screen that way.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.db.dao.entity.FeedDao;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.ChatSetBgEvent;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.message.chat.contract.ChatGroupMemberContract;
import com.syvero.toon.message.chat.contract.ChatGroupOperateContract;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupOperateModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.view.ChatChooseGroupMemberFragment;
import com.syvero.toon.message.chat.view.ChatCreateGroupFragment;
import com.syvero.toon.message.chat.view.ChatDBDataActivity;
import com.syvero.toon.message.chat.view.ChatGroupMembersActivity;
import com.syvero.toon.message.chat.view.ChatGroupQrCodeFragment;
import com.syvero.toon.message.chat.view.ChatRemoveGroupMemberFragment;
import com.syvero.toon.message.chat.view.ChatSetBackgroundFragment;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the host activity both as the context for launching screens and as the screen whose result
 * it sets and which it finishes.
 */
public class ChatGroupOperatePresenter implements ChatGroupOperateContract.Presenter {

    private static final String TAG = ChatGroupOperatePresenter.class.getSimpleName();

    /**
     * Result extra keys read back by whatever started this activity for a result; IS_FINISH_CHAT
     * is also reused as a key in the quit broadcast.
     */
    static final String IS_CLEAN_SUC = "isCleanSuc";
    static final String IS_FINISH_CHAT = "isFinishChat";
    /**
     * Extra key carrying the quit group's ID in the Intent posted on RxBus after a successful
     * quit.
     */
    private static final String QUIT_GROUP_CHAT_ID = "quitGroupChatId";

    private Activity mContext;
    private ChatGroupOperateContract.View mChatOperateView;
    private ChatGroupOperateContract.Model mChatOperateModel;
    private ChatGroupMemberContract.Model mChatMemberModel;
    private CompositeSubscription mSubscription;
    private TNPFeedGroupChat mGroupChat;

    /**
     * Feed IDs of every member from the last getChatGroupMembers call. The list is created lazily
     * and cleared on each reload, then passed to the contact chooser and counted against
     * MAX_MEMBERS_NUM.
     */
    private ArrayList<String> feedIds;

    /**
     * Member count at which onGoToChooseContact shows the over-size dialog instead of opening the
     * chooser.
     */
    private static final int MAX_MEMBERS_NUM=500;

    public ChatGroupOperatePresenter(Activity context, ChatGroupOperateContract.View view) {
        mContext = context;
        mChatOperateView = view;
        mChatOperateModel = new ChatGroupOperateModel();
        mChatMemberModel = new ChatGroupMemberModel();
        mSubscription = new CompositeSubscription();
        // Subscribes to background-set events during construction, so mSubscription must already
        // exist by this line.
        receiveSetChatBg();
    }

    /**
     * 获取群聊信息
     *
     * @param talker 群聊ID
     */
    @Override
    public void getChatGroupInfo(String talker) {
        // Cached for later calls. It is null when the group row is absent from the local database;
        // the name then falls back to an empty string and the mute check shows off.
        mGroupChat = mChatMemberModel.getChatGroupDesByIdFromDB(talker);
        setChatGroupDisturbStatus();
        setChatGroupTopStatus(talker);

        mChatOperateView.setChatGroupName((null != mGroupChat && !TextUtils.isEmpty(mGroupChat.getGroupName())) ?
                mGroupChat.getGroupName() : "");
    }

    /**
     * 获取群聊成员
     */
    @Override
    public void getChatGroupMembers(String myFeedId, String talker) {
        List<TNPFeedGroupChatMember> members = new ArrayList<>();

        // Without a cached group record creatorFeedId stays null, so no member row matches it and
        // none is moved to the front.
        String creatorFeedId = null;
        if (null != mGroupChat) {
            creatorFeedId = mGroupChat.getCreatorFeedId();
        }

        List<TNPFeedGroupChatMember> allMembers = mChatOperateModel.getChatGroupMembers(talker);
        TNPFeedGroupChatMember creatorMember = null;

        // Reuses the list object across reloads so it holds only the IDs from the latest member
        // rows.
        if (feedIds == null) {
            feedIds = new ArrayList<>();
        } else {
            feedIds.clear();
        }
        if (allMembers != null && allMembers.size() != 0) {
            // A group with a single member row gets neither the transfer view nor the -6 entry.
            boolean isSingle = allMembers.size() == 1;

            // The transfer view is shown only when there is more than one member and the current
            // feed is the creator.
            mChatOperateView.showGroupTransferView(!isSingle && TextUtils.equals(myFeedId, creatorFeedId));
            // The -6 entry is added only when the creator feed is one of the current user's cards
            // and there is more than one member.
            if (MessageModel.getInstance().isMyCard(creatorFeedId) && !isSingle) {
                TNPFeedGroupChatMember removeMember = new TNPFeedGroupChatMember();
                removeMember.setFeedId("-6");
                members.add(removeMember);
            }

            // The -3 entry goes ahead of -6; member rows are later inserted at index 0, ahead of
            // both entries.
            TNPFeedGroupChatMember member = new TNPFeedGroupChatMember();
            member.setFeedId("-3");
            members.add(0, member);
            // size counts the marker entries plus every member, so it is the full length before
            // trimming and decides the more flag.
            int size = members.size();
            size = size + allMembers.size();

            //获取备注名称
            BusinessNoticeModel noticeModel = new BusinessNoticeModel();
            // Replaces each member's nickname with the title from getFeedForRemark for the current
            // user when that title is non-empty, while also collecting IDs and finding the creator
            // row.
            for (TNPFeedGroupChatMember item : allMembers) {
                TNPFeed tempFeed = noticeModel.getFeedForRemark(myFeedId, item.getFeedId());
                if (null != tempFeed && !TextUtils.isEmpty(tempFeed.getTitle())) {
                    item.setNickname(tempFeed.getTitle());
                }

                if (TextUtils.equals(item.getFeedId(), creatorFeedId)) {
                    creatorMember = item;
                }
                feedIds.add(item.getFeedId());
            }

            // Moving the creator to index 0 keeps the creator among the rows shown even after
            // trimming.
            if (null != creatorMember) {
                allMembers.remove(creatorMember);
                allMembers.add(0, creatorMember);
            }

            // Caps the screen at 15 entries in total. Example: the creator is mine and there are
            // 20 members, so members is [-3, -6] and size is 22; the first 13 members are inserted
            // ahead, giving 15 entries and a more flag of true. With 10 members and no -6 entry,
            // all 10 go in ahead of -3, and the flag is false because 11 is not over 15.
            if (allMembers.size()>15-members.size()) {
                members.addAll(0, allMembers.subList(0, 15-members.size()));
            } else {
                members.addAll(0, allMembers);
            }
            mChatOperateView.setChatGroupMembers(members, (size > 15));
        } else {
            // An empty or missing member list clears the view and leaves feedIds empty.
            mChatOperateView.setChatGroupMembers(null, false);
        }
    }

    /**
     * 返回结果数据
     */
    @Override
    public void setResultDataBack() {
        // Both flags only ever change from false to true, so the result reports whether any clear
        // or finishing action happened during this screen's life.
        Intent intent = new Intent();
        intent.putExtra(IS_CLEAN_SUC, mIsCleanSuc);
        intent.putExtra(IS_FINISH_CHAT, mIsFinishChat);

        mContext.setResult(Activity.RESULT_OK, intent);
        // Finishing closes the screen at once, so the quit and background handlers end the
        // settings page by calling this method.
        mContext.finish();
    }

    /**
     * 举报群聊
     *
     * @param reportId   群聊ID
     * @param reportType
     */
    @Override
    public void reportClickListener(String myFeedId, String reportId, String reportType) {
        MessageModel.getInstance().openReportActivity(mContext, myFeedId, reportId, reportType, null);
    }

    /**
     * 前往群二维码界面
     *
     * @param myFeedId
     * @param talker
     */
    @Override
    public void onGoChatGroupQrCode(String myFeedId, String talker) {
        // Re-reads the group from the database rather than using the cached record, so a group the
        // user has since left shows a toast instead of opening the QR screen.
        if (TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(talker)) {
            IMLog.log_i(TAG, "go chat group QrCode is failed,param is illegal");
        } else {
            TNPFeedGroupChat qrGroupChat = mChatMemberModel.getChatGroupDesByIdFromDB(talker);
            if (null == qrGroupChat) {
                ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), "你已不在该群聊");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("myFeedId", myFeedId);
                bundle.putString("group_id", talker);
                MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatGroupQrCodeFragment.class);
            }
        }
    }

    /**
     * 前往群成员页面
     *
     * @param myFeedId
     * @param talker
     * @param chatType
     * @param requestCode
     */
    @Override
    public void onGoChatGroupMember(String myFeedId, String talker, int chatType, int requestCode) {
        // Logs the operation and launches without checking the IDs, unlike the QR and frame
        // handlers.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), myFeedId, "1", "TZ0012", null, null, "4");

        Intent intent = new Intent(mContext, ChatGroupMembersActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("group_id", talker);
        // The result comes back to the host activity under requestCode.
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * 前往名片界面
     *
     * @param feedId 名片ID
     */
    @Override
    public void onGoFrame(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            IMLog.log_i(TAG, "go frame is failed,param is illegal");
        } else {
            MessageModel.getInstance().openFrameActivity(mContext, "", feedId, "");
        }
    }

    /**
     * 前往选择联系人界面
     *
     * @param myFeedId
     * @param groupId
     * @param requestCode
     */
    @Override
    public void onGoToChooseContact(String myFeedId, String groupId, int requestCode) {
        // Relies on getChatGroupMembers having filled feedIds first. Example: with 500 loaded IDs
        // the dialog is shown and the chooser is not opened; with 499 the chooser opens and
        // receives the current IDs.
        if (feedIds.size() >= MAX_MEMBERS_NUM) {
            mChatOperateView.showOverMembersSizeDialog();
            return;
        }
        MessageModel.getInstance().openContactChoosePeopleActivity(mContext, 3, myFeedId,feedIds,null, groupId, 6, requestCode);
    }

    /**
     * 前往移除成员界面
     *
     * @param myFeedId
     * @param groupId
     * @param requestCode
     */
    @Override
    public void onGoToRemoveMember(String myFeedId, String groupId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("myFeedId", myFeedId);
        bundle.putString("talker", groupId);
        // The removal fragment receives the group ID under the key talker, while the QR and rename
        // screens use group_id.
        MessageModel.getInstance().openSinglePanFragment(mContext, "", -1, bundle,
                ChatRemoveGroupMemberFragment.class);
    }

    /**
     * 前往转让界面
     *
     * @param myFeedId
     * @param groupId
     * @param requestCode
     */
    @Override
    public void onGoToTransfer(String myFeedId, String groupId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("myFeedId", myFeedId);
        bundle.putString("talker", groupId);
        // Sets the chooser type extra to 1; the removal screen above passes no such extra.
        bundle.putInt(ChatChooseGroupMemberFragment.CHAT_CHOOSE_MEMBER_TYPE, 1);
        MessageModel.getInstance().openSinglePanFragment(mContext, "", -1, bundle,
                ChatChooseGroupMemberFragment.class);
    }

    /**
     * 设置背景
     *
     * @param talker
     */
    @Override
    public void onSetChatBackground(String talker) {
        if (TextUtils.isEmpty(talker)) {
            IMLog.log_i(TAG, "set chat background is failed,param is illegal");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("talker", talker);
            // The same chat type code 53 that every session, message and file call in this
            // presenter passes.
            bundle.putInt("chatType", 53);
            MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatSetBackgroundFragment.class);
        }
    }

    /**
     * 清除聊天记录
     *
     * @param talker
     * @param myFeedId
     */
    @Override
    public void onClearGroupChatMessages(String myFeedId, String talker) {
        // Clears the group's local messages and raises mIsCleanSuc, so the caller learns of it
        // through setResultDataBack. An empty talker only shows the failure toast.
        if (!TextUtils.isEmpty(talker)) {
            ChatBaseModel baseModel = new ChatBaseModel();
            baseModel.clearChatMessage(talker, "", 53);

            if (!mIsCleanSuc) {
                mIsCleanSuc = true;
            }
            mChatOperateView.showToast(1, "清除完毕");
        } else {
            mChatOperateView.showToast(0, "清除失败");
        }

        // Logged whether or not the clear ran.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), myFeedId, "1", "TZ0013", null, null, "4");
    }

    /**
     * Result flags start false and are raised by the clear, quit and backFromSingleAdd paths.
     */
    private boolean mIsCleanSuc = false;
    private boolean mIsFinishChat = false;

    /**
     * 退出群聊
     *
     * @param talker  群聊ID
     * @param myFeedId
     */
    @Override
    public void onQuitChatGroup(String myFeedId, String talker) {
        // The quitting dialog is shown before the path is chosen, and each failure path cancels
        // it.
        mChatOperateView.showOperateLoadingDialog(mContext.getString(com.solvotec.im.R.string.chat_group_quiting));

        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        // Read from the local session record; the top bit decides whether an unpin call must run
        // first.
        int sessionStatus = noticeModel.getSessionStatusById(talker, null, 53);
        // 置顶的群聊先取消置顶再退出
        if ((sessionStatus & BusinessNoticeModel.STATUS_TOP) == BusinessNoticeModel.STATUS_TOP) {
            // The quit waits for the unpin to succeed. If unpinning fails, no quit request is sent
            // and the fail dialog is shown.
            noticeModel.setConversationSwitchList(talker, null, 53,
                    false, new ToonCallback<Object>() {
                        @Override
                        public void onSuccess(MetaBean meta, Object data) {
                            quitChatGroup(talker, myFeedId);
                        }

                        @Override
                        public void onFail(int code) {
                            IMLog.log_d(TAG, "cancel top is failed: " + code);
                            if (null != mChatOperateView) {
                                mChatOperateView.cancelOperateLoadingDialog();
                                mChatOperateView.showQuitChatGroupFailDialog();
                            }
                        }
                    });
        } else {
            quitChatGroup(talker, myFeedId);
        }
    }

    /**
     * Sends the quit request with the user's feed ID, the group ID and the user's card title read
     * from the feed table. On success it raises the flags, announces the quit and closes the
     * screen.
     */
    private void quitChatGroup(final String talker, String myFeedId) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "TZ0014", null, null, "4");

        TNPGroupChatInput quitGroupChat = new TNPGroupChatInput();
        quitGroupChat.setFeedId(myFeedId);
        quitGroupChat.setGroupChatId(talker);
        quitGroupChat.setTitle(MessageModel.getInstance().getFeedByColumnName(myFeedId, FeedDao.Properties.Title
                .columnName));

        // observeOn moves the callbacks to the main thread so they can touch the view; the
        // subscription is kept so onDestroyPresenter can drop it.
        Subscription subscription = mChatOperateModel.quitChatGroup(quitGroupChat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "quit chat is failed");
                        if (null != mChatOperateView) {
                            mChatOperateView.showQuitChatGroupFailDialog();
                            mChatOperateView.cancelOperateLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {
                        if (null != mChatOperateView) {
                            if (!mIsCleanSuc) {
                                mIsCleanSuc = true;
                            }

                            // Raising mIsFinishChat before setResultDataBack makes the returned
                            // result carry IS_FINISH_CHAT as true.
                            mIsFinishChat = true;

                            // 通过RxBus通知已退出的群聊
                            Intent intent = new Intent();
                            intent.putExtra(QUIT_GROUP_CHAT_ID, talker);
                            intent.putExtra(IS_FINISH_CHAT, mIsCleanSuc);
                            RxBus.getInstance().send(intent);

                            // setResultDataBack finishes the activity before the loading dialog is
                            // cancelled on the next line.
                            setResultDataBack();

                            mChatOperateView.cancelOperateLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 修改群名称
     *
     * @param myFeedId
     * @param talker
     * @param requestCode
     */
    @Override
    public void changeGroupName(String myFeedId, String talker, int requestCode) {
        // Checks the database copy of the group so a user who has left gets a toast instead of the
        // rename screen.
        TNPFeedGroupChat changeGroupChat = mChatMemberModel.getChatGroupDesByIdFromDB(talker);
        if (null == changeGroupChat) {
            mChatOperateView.showToast(0, "你已不在该群聊");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("myFeedId", myFeedId);
            bundle.putString("group_id", talker);
            MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatCreateGroupFragment.class);
        }
    }

    /**
     * 设置勿扰状态
     *
     * @param myFeedId
     * @param talker
     * @param isOpen
     */
    @Override
    public void setDisturbStatus(String myFeedId, String talker, boolean isOpen) {
        // An empty talker fails at once and resets the check state to the opposite of isOpen, the
        // same reset used when the request errors.
        if (TextUtils.isEmpty(talker)) {
            mChatOperateView.showToast(0, "设置失败");
            mChatOperateView.setChatCheckStatus(!isOpen);
        } else {
            mChatOperateView.showOperateLoadingDialog("");
            // Only errors change the view state; success just closes the loading dialog and leaves
            // the check as it is.
            Subscription subscription = mChatOperateModel.setDisturbStatus(myFeedId, talker, isOpen)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Pair<MetaBean, Object>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e(TAG, e, "set disturb status is failed");

                            if (null != mChatOperateView) {
                                mChatOperateView.cancelOperateLoadingDialog();
                                mChatOperateView.showToast(0, "设置失败");
                                mChatOperateView.setChatCheckStatus(!isOpen);
                            }
                        }

                        @Override
                        public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {
                            if (null != mChatOperateView) {
                                mChatOperateView.cancelOperateLoadingDialog();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void backFromSingleAdd() {
        // Raises the finish flag and returns the result at once, which finishes the activity.
        mIsFinishChat = true;
        setResultDataBack();
    }

    /**
     * 设置聊天顶置
     *
     * @param myFeedId
     * @param talker
     * @param isTop
     */
    @Override
    public void setTopChat(final String myFeedId, final String talker, final boolean isTop) {
        if (TextUtils.isEmpty(talker)) {
            IMLog.log_i(TAG, "set top chat is failed,param is illegal");
        } else {
            // No loading dialog is shown and failure is silent. On success the session status from
            // the callback is written locally, either updating the existing conversation row or
            // creating one tied to myFeedId.
            final BusinessNoticeModel model = new BusinessNoticeModel();
            model.setConversationSwitchList(talker, null, 53, isTop,
                    new ToonCallback<Object>() {
                        @Override
                        public void onSuccess(MetaBean meta, Object data) {
                            long operateTime = System.currentTimeMillis() / 1000L;
                            // The session status keeps its other bits and only the top bit
                            // changes, as set by the call above; the time is in seconds.
                            int sessionStatus = (Integer) data;

                            // Example: pinning a group that has no conversation row yet adds a row
                            // holding the returned status and the current epoch seconds.
                            if (model.isExistConversation(talker, null, 53)) {
                                model.updateSessionStatus(talker, null, 53,
                                        sessionStatus, operateTime);
                            } else {
                                model.addConversationBySessionStatus(talker, myFeedId,
                                        53, sessionStatus, operateTime);
                            }
                        }

                        @Override
                        public void onFail(int code) {

                        }
                    });
        }
    }

    /**
     * 群成员添加
     *
     * @param myFeedId
     * @param groupId
     * @param joinFeedIds
     */
    @Override
    public void addNewMemberToGroup(final String myFeedId, final String groupId, List<String> joinFeedIds) {
        // A null or empty list only logs. The membership check reads local data, so a user who has
        // left gets a toast without any network call.
        if (joinFeedIds == null || joinFeedIds.size() == 0) {
            IMLog.log_i(TAG, "add new member to group is failed,param is illegal");
        } else {
            boolean isGroupMember = mChatMemberModel.isChatGroupMember(myFeedId, groupId);
            if (!isGroupMember) {
                ToastUtil.showTextViewPrompt("你已不在该群聊!");
                return;
            } else {
                //判断被添加的是否为空名片
                if (joinFeedIds.size() == 1) {
                    // Only a single-card add is checked: a user ID that is empty or the string 0
                    // counts as a recycled card and stops the add. With two or more cards this
                    // check does not run.
                    String userId = MessageModel.getInstance().getFeedByColumnName(joinFeedIds.get(0), FeedDao.Properties.UserId.columnName);
                    if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0")) {//为空名片
                        ToastUtil.showTextViewPrompt("该名片已被回收!");
                        return;
                    }
                }
            }
            mChatOperateView.showOperateLoadingDialog("");

            // Looked up once and kept final so the error handler can name the same cards.
            final List<TNPFeed> tnpFeedList = MessageModel.getInstance().getFeedsByFeedIds(joinFeedIds);
            // The chain sends the add request and then, on its result, fetches a refreshed member
            // list from updateChatGroupMembers. That list is wrapped in a Pair with a new
            // MetaBean, so onNext receives the same shape as the other model calls.
            Subscription subscription = mChatOperateModel.addChatGroupMembers(tnpFeedList, myFeedId, groupId)
                    .flatMap(new Func1<Pair<MetaBean, Object>, Observable<List<TNPFeedGroupChatMember>>>() {
                        @Override
                        public Observable<List<TNPFeedGroupChatMember>> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                            return mChatOperateModel.updateChatGroupMembers(groupId);
                        }
                    })
                    .map(new Func1<List<TNPFeedGroupChatMember>, Pair<MetaBean, Object>>() {
                        @Override
                        public Pair<MetaBean, Object> call(List<TNPFeedGroupChatMember> tnpFeedGroupChatMembers) {
                            return new Pair<>(new MetaBean(), (Object) tnpFeedGroupChatMembers);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != mChatOperateView) {
                                mChatOperateView.cancelOperateLoadingDialog();
                                // Only an RxError carries a code; other errors just close the
                                // dialog with no toast.
                                if (e instanceof RxError) {
                                    int errorCode = ((RxError) e).errorCode;
                                    if (errorCode == 118006) {
                                        ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.solvotec.im.R.string.over_limit_chat_group));
                                    } else if (errorCode == 118007) {
                                        // Joins the remark names of every attempted card with
                                        // commas. Example: cards with remarks A and B plus a third
                                        // with no remark give A,B, and the trailing comma is
                                        // dropped to A,B before it is formatted into the message.
                                        StringBuilder builder = new StringBuilder();
                                        if (null != tnpFeedList && tnpFeedList.size() > 0) {
                                            for (TNPFeed tnpFeed : tnpFeedList) {
                                                String remark = getRemarkName(myFeedId, tnpFeed.getFeedId());
                                                if (!TextUtils.isEmpty(remark)) {
                                                    builder.append(remark).append(",");
                                                }
                                            }
                                            if (!TextUtils.isEmpty(builder) && builder.toString().endsWith(",")) {
                                                builder.deleteCharAt(builder.length() - 1);
                                            }
                                        }
                                        ToastUtil.showTextViewPrompt(String.format(mContext.getResources().getString(com.solvotec.im.R.string.already_in_chat_group),builder));
                                    } else {
                                        ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.solvotec.im.R.string.option_fail));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {
                            if (null != mChatOperateView) {
                                mChatOperateView.cancelOperateLoadingDialog();
                                // On success the member grid is rebuilt from the database, which
                                // also refreshes feedIds for the next size check.
                                if (null == metaBeanObjectPair || null == metaBeanObjectPair.first) {
                                    ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.solvotec.im.R.string.option_fail));
                                } else {
                                    getChatGroupMembers(myFeedId, groupId);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * 获取备注名称
     *
     * @param myFeedId
     * @param feedId
     */
    private String getRemarkName(String myFeedId, String feedId) {
        // Returns the title of the remark feed as seen from myFeedId, or null when none is found;
        // the caller skips empty results.
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        TNPFeed tnpFeed = noticeModel.getFeedForRemark(myFeedId, feedId);
        String remark = null;
        if (tnpFeed != null) {
            remark = tnpFeed.getTitle();
        }
        return remark;
    }

    /**
     * 群聊文件
     */
    @Override
    public void openChatFiles(String groupId, String myFeedId) {
        ChatModel chatModel = new ChatModel();
        // Opens the file list with the same chat type code 53.
        chatModel.openChatFilesActivity(mContext, groupId, myFeedId, 53);
    }

    /**
     * 查看数据库信息
     */
    @Override
    public void openChatDBDataActivity(String myFeedId, String talker) {
        // Plain launch; no result is expected back.
        Intent intent = new Intent(mContext, ChatDBDataActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", 53);
        mContext.startActivity(intent);
    }

    /**
     * 判断是否为群创建者
     *
     * @param feedId
     * @return
     */
    @Override
    public boolean isChatGroupCreate(String feedId) {
        // Depends on getChatGroupInfo having cached the group. Before that call, or when the group
        // row was missing, this returns false.
        return null != mGroupChat && TextUtils.equals(mGroupChat.getCreatorFeedId(), feedId);
    }

    /**
     * 注销Presenter
     */
    @Override
    public void onDestroyPresenter() {
        // Nulling the view first makes any callback still queued skip its UI work through the null
        // checks.
        mChatOperateView = null;
        mChatOperateModel = null;
        mGroupChat = null;

        // Unsubscribing the composite cancels the quit, mute and add streams and the RxBus
        // background listener together. mSubscription is null afterwards, so no method that adds a
        // subscription may run after this.
        if (null != mSubscription) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    /**
     * 设置群聊消息免打扰
     */
    private void setChatGroupDisturbStatus() {
        // Only a disturb status of exactly 1 checks the box; any other value, or a missing group,
        // unchecks it.
        if (null != mGroupChat && mGroupChat.getDisturbStatus() == 1) {
            mChatOperateView.setChatCheckStatus(true);
        } else {
            mChatOperateView.setChatCheckStatus(false);
        }
    }

    /**
     * 设置群聊置顶状态
     *
     * @param talker
     */
    private void setChatGroupTopStatus(String talker) {
        // An empty talker leaves the top switch unchanged.
        if (TextUtils.isEmpty(talker)) {
            IMLog.log_i(TAG, "set chat group top status is failed,param is illegal");
        } else {
            BusinessNoticeModel noticeModel = new BusinessNoticeModel();
            int sessionStatus = noticeModel.getSessionStatusById(talker, null, 53);
            // Top is shown when all the STATUS_TOP bits are set in the local session status.
            mChatOperateView.setChatTopStatus((sessionStatus & BusinessNoticeModel.STATUS_TOP) == BusinessNoticeModel.STATUS_TOP);
        }
    }

    /**
     * 设置背景后收到该通知，返回结果并关闭界面
     */
    private void receiveSetChatBg() {
        // Any ChatSetBgEvent, whichever chat it concerns, returns the result and finishes this
        // screen; the listener stays active until onDestroyPresenter.
        Subscription subscription = RxBus.getInstance().toObservable(ChatSetBgEvent.class)
                .subscribe(new Subscriber<ChatSetBgEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "receive chat bg is failed");
                    }

                    @Override
                    public void onNext(ChatSetBgEvent chatSetBgEvent) {
                        setResultDataBack();
                    }
                });
        mSubscription.add(subscription);
    }
}
