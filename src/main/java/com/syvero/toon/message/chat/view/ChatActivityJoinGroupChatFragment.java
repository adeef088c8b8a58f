/*
 * Runs one of two actions, chosen by the fragment's arguments, when the content view is built, and
 * shows progress in a single TextView. The join path is an Rx request run on an io thread and
 * observed on the main thread, kept in mSubscription so onDestroy can cancel it. The create path
 * uses a ModelListener that is never cancelled, so its callbacks check mTvStatus and the activity,
 * which can be null after teardown. Success on either path opens the group chat and finishes the
 * host activity.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.message.chat.bean.ChatCreateGroupBean;
import com.syvero.toon.message.chat.bean.ChatJoinGroupBean;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatModel;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Joins a group chat ("toon_join_chat_group", a ChatJoinGroupBean) or creates one
 * ("toon_create_chat_group", a ChatCreateGroupBean) for another module, then opens its chat in
 * place of this page. The page shows what it does and, on failure, why.
 */
public class ChatActivityJoinGroupChatFragment extends BaseFragment {

    private TextView mTvStatus;
    private Subscription mSubscription;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Bundle bundle = getArguments();
        // A missing bundle or "toon_title" gives an empty title.
        String title = bundle == null ? null : bundle.getString("toon_title");
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(title == null ? "" : title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        mTvStatus = new TextView(getActivity());
        mTvStatus.setPadding(30, 30, 30, 30);
        Bundle bundle = getArguments();
        // The join bean wins when both are present; with neither, or with another type under these
        // keys, the page only shows the failure text.
        if (bundle != null && bundle.getSerializable("toon_join_chat_group") instanceof ChatJoinGroupBean) {
            join((ChatJoinGroupBean) bundle.getSerializable("toon_join_chat_group"));
        } else if (bundle != null && bundle.getSerializable("toon_create_chat_group") instanceof ChatCreateGroupBean) {
            create((ChatCreateGroupBean) bundle.getSerializable("toon_create_chat_group"));
        } else {
            mTvStatus.setText(R.string.chat_join_group_fail);
        }
        return mTvStatus;
    }

    private void join(final ChatJoinGroupBean bean) {
        mTvStatus.setText(R.string.chat_join_group_joining);
        // The group id is rebuilt into a chat id first, and that same id is passed to
        // addMembersToChatGroup and opened afterwards.
        final String groupChatId = MsgUtils.rebuildChatId(bean.getGroupId());
        mSubscription = new ChatGroupMemberModel().addMembersToChatGroup(bean.getFeedId(), groupChatId, bean.getFeedId(), bean.getName(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mTvStatus != null) {
                            mTvStatus.setText(R.string.chat_join_group_fail);
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> result) {
                        // Any emitted result opens the chat, whatever its MetaBean holds.
                        openGroupChat(bean.getFeedId(), groupChatId);
                    }
                });
    }

    private void create(final ChatCreateGroupBean bean) {
        mTvStatus.setText(R.string.chat_create_group_creating);
        new ChatGroupMemberModel().createChatGroup(bean.getCreateFeedId(), null, bean.getMembers(), bean.getGroupName(),
                new ModelListener<TNPFeedGroupChat>() {
                    @Override
                    public void onSuccess(TNPFeedGroupChat result) {
                        // A null result leaves the "creating" text on screen with no error shown.
                        if (result != null) {
                            // The returned group id is opened as is, whereas join opens the
                            // rebuilt chat id.
                            openGroupChat(bean.getCreateFeedId(), result.getGroupId());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // This callback is never cancelled, so it may arrive after onDestroy; the
                        // null check covers that case.
                        if (mTvStatus != null) {
                            mTvStatus.setText(R.string.chat_create_group_fail);
                        }
                    }
                });
    }

    private void openGroupChat(String myFeedId, String groupId) {
        // A fragment detached before a late callback has no activity, so nothing opens.
        if (getActivity() == null) {
            return;
        }
        new ChatModel().openChatGroupActivity(getActivity(), myFeedId, groupId, 0);
        // Finishing the host replaces this page with the chat, so back does not return here.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps a late join result from reaching this fragment after it is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mTvStatus = null;
        super.onDestroy();
    }
}
