/*
 * Holds the group-name screen's logic for two jobs: creating a group chat from the chosen contacts
 * and renaming an existing group. For both jobs the presenter shows a loading dialog, calls the
 * model, and closes the page when the call succeeds. Creation reports back through a
 * ModelListener. Renaming runs an Rx stream on the io scheduler and delivers on the main thread.
 * Every callback first checks mView, so onDestroyPresenter stops late results from reaching a
 * closed page.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.support.v4.util.Pair;

import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.message.chat.contract.ChatCreateGroupNameContract;
import com.syvero.toon.message.chat.model.ChatCreateGroupModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Creates a group chat with the chosen cards under the name entered, or renames a group chat.
 */
public class ChatCreateGroupPresenter implements ChatCreateGroupNameContract.Presenter {
    /** Longest group name, in characters. */
    private static final int MAX_LENGTH = 30;
    private final Activity mActivity;
    /**
     * Set to null by onDestroyPresenter. Each async callback checks it before touching the view.
     */
    private ChatCreateGroupNameContract.View mView;
    private final ChatCreateGroupNameContract.Model mModel = new ChatCreateGroupModel();

    public ChatCreateGroupPresenter(Activity activity, ChatCreateGroupNameContract.View view) {
        mActivity = activity;
        mView = view;
        // Registers itself with the view so the view can call back into these methods.
        mView.setPresenter(this);
    }

    @Override
    public void checkEditTextLength() {
        // The typing filter allows MAX_LENGTH * 2 = 60 characters. isOverMaxLength uses 30 on its
        // own, so a 45-character name gets past the filter but is reported as over.
        mView.setEditTextFilter(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH * 2)});
    }

    @Override
    public boolean isOverMaxLength(String name) {
        // A null name counts as not over. Exactly 30 characters passes and 31 is over.
        return name != null && name.length() > MAX_LENGTH;
    }

    @Override
    public void createChatGroup(List<ContactHeadBean> members, String name, final boolean finish) {
        // A null or empty member list shows the failure dialog and never reaches the model.
        if (members == null || members.isEmpty()) {
            mView.showCreateGroupFailDialog(mActivity.getString(R.string.create_group_chat_fail));
            return;
        }
        // The first member's belong-with feed id is used as my card for the whole request, and
        // again when the new chat is opened.
        final String myFeedId = members.get(0).getBelongWithFeedId();
        List<TNPFeed> feeds = new ArrayList<>();
        // Each contact becomes a TNPFeed. The contact's image URL is stored as the avatar id.
        for (ContactHeadBean member : members) {
            TNPFeed feed = new TNPFeed();
            feed.setFeedId(member.getFeedId());
            feed.setUserId(member.getUserId());
            feed.setTitle(member.getTitle());
            feed.setAvatarId(member.getImageUrl());
            feeds.add(feed);
        }
        // The loading dialog opens before the async call, and both callbacks close it.
        mView.showChatCreateGroupLoadingDialog(null);
        mModel.createChatGroup(myFeedId, feeds, name, new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat result) {
                if (mView == null) {
                    return;
                }
                mView.cancelChatCreateGroupLoadingDialog();
                // When finish is false and a group came back, the new group chat opens with the
                // returned group id. The page finishes on every success, even a null result.
                if (!finish && result != null) {
                    new ChatModel().openChatGroupActivity(mActivity, myFeedId, result.getGroupId(), 0);
                }
                mActivity.finish();
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                if (mView != null) {
                    mView.cancelChatCreateGroupLoadingDialog();
                    // The server's error text is shown when there is one, otherwise the default
                    // failure string.
                    mView.showCreateGroupFailDialog(TextUtils.isEmpty(errorStr)
                            ? mActivity.getString(R.string.create_group_chat_fail) : errorStr);
                }
            }
        });
    }

    @Override
    public void updateChatGroup(String myFeedId, String groupId, String name) {
        // An empty name shows a dialog and sends nothing.
        if (TextUtils.isEmpty(name)) {
            mView.showEditTextEmptyDialog();
            return;
        }
        mView.showChatCreateGroupLoadingDialog(null);
        // The request runs on the io scheduler and results arrive on the main thread, so the view
        // calls below happen on the UI thread.
        mModel.updateChatGroupName(myFeedId, groupId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelChatCreateGroupLoadingDialog();
                            // A rename failure shows a toast, not the dialog used for create
                            // failures.
                            mView.showToastChatCreateGroup(mActivity.getString(R.string.update_group_chat_name_fail));
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> result) {
                        if (mView != null) {
                            mView.cancelChatCreateGroupLoadingDialog();
                            // One onNext closes the loading dialog and finishes the page.
                            mActivity.finish();
                        }
                    }
                });
    }

    @Override
    public void setEditTextContent(String groupId, String myFeedId) {
        // The field is filled only when a group id is given and the group is found through the
        // model.
        if (!TextUtils.isEmpty(groupId)) {
            TNPFeedGroupChat group = mModel.getChatGroupInfo(groupId);
            if (group != null) {
                mView.setEditTextContent(group.getGroupName());
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // From here on, the callbacks above skip all view work.
        mView = null;
    }
}
