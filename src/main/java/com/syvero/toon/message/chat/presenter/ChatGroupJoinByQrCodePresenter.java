/*
 * Drives a screen for joining a group chat reached by QR code, passing data between the view, a
 * join model and several message and member models. getChatGroup shows group details from the
 * local database when present, otherwise from the server. getAllMyFeed fills the list of the
 * user's feeds the user can join as. addMembersToChatGroup sends the join request through an Rx
 * stream observed on the main thread; success opens the group chat and finishes the activity, and
 * some error codes lead to their own messages or a membership check. onDestroyPresenter nulls the
 * view, model and activity and cancels pending join subscriptions, so late callbacks check mView
 * before using it.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.message.chat.contract.ChatGroupJoinByQrCodeContract;
import com.syvero.toon.message.chat.model.ChatGroupJoinByQrCodeModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatGroupJoinByQrCodePresenter implements ChatGroupJoinByQrCodeContract.Presenter {

    private ChatGroupJoinByQrCodeContract.Model mModel;
    private ChatGroupJoinByQrCodeContract.View mView;
    private Activity mContext;
    /**
     * Holds every join request subscription so onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mSubcription;

    public ChatGroupJoinByQrCodePresenter(Activity context, ChatGroupJoinByQrCodeContract.View view) {
        mView = view;
        mContext = context;
        mModel = new ChatGroupJoinByQrCodeModel();
        mSubcription = new CompositeSubscription();
    }

    @Override
    public void getChatGroup(String groupId) {
        // An empty or null id fails at once with the same toast as a failed server lookup, before
        // any database access.
        if (TextUtils.isEmpty(groupId)) {
            mView.showJoinChatGroupToast("获取群信息失败");
            return;
        }
        ChatGroupMemberModel groupMemberModel = new ChatGroupMemberModel();
        TNPFeedGroupChat tnpFeedGroupChat = groupMemberModel.getChatGroupDesByIdFromDB(groupId);
        if (tnpFeedGroupChat != null) {
            long groupChatMemberCount = new ChatGroupMemberModel().getGroupChatMemberCount(groupId);
            // The stored current-member count is replaced only by a positive counted value: a
            // count of 0 leaves the value saved with the group unchanged.
            if (groupChatMemberCount > 0) {
                tnpFeedGroupChat.setCurrNum(groupChatMemberCount);
            }
            mView.showChatGroupInfo(tnpFeedGroupChat);
        } else {
            // This server request is not added to mSubcription, so it can return after destroy;
            // the mView checks below cover that case.
            new ChatGroupMemberModel().getChatGroupDesByIdFromServer(groupId, new ModelListener<TNPFeedGroupChat>() {
                @Override
                public void onSuccess(TNPFeedGroupChat result) {
                    if (mView != null) {
                        if (result == null) {
                            mView.showJoinChatGroupToast("获取群信息失败");
                        } else {
                            mView.showChatGroupInfo(result);
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorStr) {
                    if (mView != null) {
                        mView.showJoinChatGroupToast("获取群信息失败");
                    }
                }
            });
        }
    }



    @Override
    public void getAllMyFeed(int joinType, String myFeedId) {
        List<TNPFeed> mFeedList = new ArrayList<>();
        // With a nonzero join type and a feed id, the list holds only that feed, or is empty if
        // the lookup finds nothing. Otherwise it holds all of the user's cards plus one extra
        // entry.
        if (joinType != 0 && !TextUtils.isEmpty(myFeedId)) {
            //获取指定的myFeed
            TNPFeed myFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
            if (myFeed != null) {
                mFeedList.add(myFeed);
            }
        } else {
            // An empty type string is passed to fetch cards; a null result just leaves the list
            // empty before the extra entry.
            List<TNPFeed> myFeedList = MessageModel.getInstance().getMyCardsByType("");
            if (myFeedList != null) {
                mFeedList.addAll(myFeedList);
            }
            // This entry has only its feed id set to "-3" and always goes last, after the real
            // cards.
            TNPFeed tnpFeed = new TNPFeed();
            tnpFeed.setFeedId("-3");
            mFeedList.add(tnpFeed);
        }
        // Unlike the async callbacks, mView is used here without a null check, so this must not be
        // called after onDestroyPresenter.
        mView.showMyFeedList(mFeedList);
    }

    @Override
    public void addMembersToChatGroup(String myFeedId, String groupId, String inviteSourceFeedId, String inviteSourceTitle, int joinType) {
        // The progress dialog shown here is dismissed in both onNext and onError, but not in
        // onCompleted.
        mView.showJoinChatGroupDialog();
        Subscription subscription = mModel.addMembersToChatGroup(myFeedId, groupId, inviteSourceFeedId, inviteSourceTitle, joinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelJoinChatGroupDialog();
                            // Errors that are not RxError only close the dialog and show no
                            // message.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                int errorCode = rxError.errorCode;
                                // 118006 shows the over-limit string; 118007 checks local
                                // membership; any other code shows the generic failure string.
                                if (errorCode == 118006) {
                                    //超过群上限
                                    mView.showJoinChatGroupToast(mContext.getResources().getString(R.string.over_limit_chat_group));
                                } else if (errorCode == 118007) {
                                    //已经在群里
                                    checkIsInGroup(myFeedId, groupId);
                                } else {
                                    //提示其他错误
                                    mView.showJoinChatGroupToast(mContext.getResources().getString(R.string.option_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> metaBeanObjectPair) {
                        if (mView != null) {
                            //取消进度条
                            mView.cancelJoinChatGroupDialog();
                            // The chat screen opens only when both ids are non-empty, but the
                            // current activity finishes either way.
                            if (!TextUtils.isEmpty(myFeedId) && !TextUtils.isEmpty(groupId)) {
                                //跳转到群聊界面
                                new ChatModel().openChatGroupActivity(mContext, myFeedId, groupId, 1);
                            }
                            //关闭当前Activity
                            mContext.finish();
                        }
                    }
                });
        mSubcription.add(subscription);
    }


    @Override
    public void onGoToCreateFeed(Activity activity) {
        MessageModel.getInstance().openCardMoreSceneActivity(activity, null);
    }

    @Override
    public void onDestroyPresenter() {
        // Nulling these fields is what the mView checks in the callbacks rely on; mSubcription is
        // also nulled, so later join calls would fail on it.
        mView = null;
        mModel = null;
        mContext = null;
        if (mSubcription != null) {
            if (!mSubcription.isUnsubscribed()) {
                mSubcription.unsubscribe();
            }
            mSubcription = null;
        }
    }

    /**
     * check是否在群里
     *
     * @param myFeedId
     * @param groupId
     */
    private void checkIsInGroup(String myFeedId, String groupId) {
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.isEmpty(groupId)) {
            // The group id is passed through MsgUtils.rebuildChatId before the membership lookup,
            // while the raw id is used to open the chat screen.
            if (new ChatGroupMemberModel().isChatGroupMember(myFeedId, MsgUtils.rebuildChatId(groupId))) {
                //跳转到群聊界面
                new ChatModel().openChatGroupActivity(mContext, myFeedId, groupId, 1);
                //关闭当前Activity
                mContext.finish();
            } else {
                //提示加入的正群里
                mView.showJoinChatGroupToast(mContext.getResources().getString(R.string.already_join_in_chat_group));
            }
        }
    }

}
