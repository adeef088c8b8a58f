/*
 * Lists the members of a group chat from the local database and, on a tap, transfers the group's
 * ownership to the chosen member. The arguments are read when the content view is built. mMembers
 * and the adapter's names are filled side by side, so a row's position indexes the member it
 * shows. The transfer runs on an IO thread and reports back on the main thread; on success the
 * activity finishes with RESULT_OK, and onDestroy drops the subscription.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvotec.im.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import android.support.v4.util.Pair;
import com.syvero.toon.common.toontnp.common.MetaBean;

/**
 * Chooses one member of a group chat ("talker", my card "myFeedId"). With choose type 1
 * (CHAT_CHOOSE_MEMBER_TYPE) the chosen member becomes the group's owner.
 */
public class ChatChooseGroupMemberFragment extends BaseFragment {

    /**
     * Argument key for the choose type; without it the type is 0 and taps do nothing.
     */
    public static final String CHAT_CHOOSE_MEMBER_TYPE = "chat_choose_member_type";

    private String mMyFeedId;
    private String mTalker;
    private int mChooseType;
    /**
     * Kept parallel to the adapter's names: entry i is the member shown in row i.
     */
    private final List<TNPFeedGroupChatMember> mMembers = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel a transfer that is still running.
     */
    private Subscription mSubscription;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(getString(R.string.chat_choose_group_member));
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyFeedId = bundle.getString("myFeedId");
            mTalker = bundle.getString("talker");
            mChooseType = bundle.getInt(CHAT_CHOOSE_MEMBER_TYPE, 0);
        }
        List<String> names = new ArrayList<>();
        // Members come from the local database only; if the lookup returns null the list is empty.
        List<TNPFeedGroupChatMember> members = new ChatGroupMemberModel().getChatGroupMembersFromDB(mTalker);
        if (members != null) {
            for (TNPFeedGroupChatMember member : members) {
                // I can't choose myself.
                if (!TextUtils.equals(member.getFeedId(), mMyFeedId)) {
                    mMembers.add(member);
                    // The row shows the remark when one is set and the member's title otherwise.
                    names.add(TextUtils.isEmpty(member.getRemark()) ? member.getTitle() : member.getRemark());
                }
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChooseMember(mMembers.get(position));
            }
        });
        return listView;
    }

    private void onChooseMember(TNPFeedGroupChatMember member) {
        // Any choose type other than 1 leaves the tap without effect.
        if (mChooseType != 1) {
            return;
        }
        // Only the id, title and avatar of the member are copied into the feed passed to the
        // transfer.
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(member.getFeedId());
        feed.setTitle(member.getTitle());
        feed.setAvatarId(member.getAvatarId());
        mSubscription = new ChatGroupMemberModel().chatGroupTransferOwner(feed, mMyFeedId, mTalker)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a prompt, so the list stays open and another member
                        // can be tried.
                        ToastUtil.showTextViewPrompt(getString(R.string.chat_transfer_owner_fail));
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> result) {
                        // The fragment may be detached by the time the result arrives; in that
                        // case nothing is finished.
                        if (getActivity() != null) {
                            getActivity().setResult(android.app.Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps the callbacks above from running after the fragment is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroy();
    }
}
