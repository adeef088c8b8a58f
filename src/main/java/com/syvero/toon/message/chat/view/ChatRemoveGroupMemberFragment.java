/*
 * Lets the user pick members to remove from a group chat. The group's members are loaded through
 * the presenter into a full list. Tapping a member in that list, or in the search results, moves
 * it into a horizontal strip of picks at the top, and tapping it in the strip sends it back. The
 * header's right button shows how many are picked; pressing it builds a confirmation naming up to
 * three of them and, on confirm, asks the presenter to delete them. The main RecyclerView swaps
 * between the contact adapter and the search adapter, and each path that shows the full list puts
 * the contact adapter back first.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.MyLetterListView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.message.chat.adapter.ChatChooseContactAdapter;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatRemoveGroupMemberContract;
import com.syvero.toon.message.chat.presenter.ChatRemoveGroupMemberPresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员
 */

public class ChatRemoveGroupMemberFragment extends ChooseWithSearchFragment implements ChatRemoveGroupMemberContract.View {
    /**
     * Own feed id, read from the "myFeedId" argument; passed to the presenter for loading,
     * refreshing and deleting.
     */
    private String mMyFeedId;
    /**
     * Group id, read from the "talker" argument.
     */
    private String mGroupId;
    private ChatRemoveGroupMemberContract.Presenter mPresenter;
    private RecyclerView mRcvSelect;
    private SelectAdapter mSelectAdapter;//对象（选中）适配器
    /**
     * Holds only the members not yet picked; picks are removed from it and come back through the
     * presenter when unpicked.
     */
    private ChatChooseContactAdapter mTotalAdapter;

    @Override
    protected Header onCreateHeader(RelativeLayout rootView) {

        Header.Builder mHeaderBuilder = new Header.Builder(getActivity(), rootView);
        mHeaderBuilder.setTitle("删除成员");
        mHeaderBuilder.setRightButton(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Passes the current picks; removeMemberDialog returns at once when there are
                // none.
                removeMemberDialog(mSelectAdapter.getList());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mHeaderBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                backFragment();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return mHeaderBuilder.build();
    }

    @Override
    void initView(View rootView) {
        // Must run first, because the presenter call at the end of this method uses the ids it
        // reads.
        getBundleData();
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.ll_chat_choose);

        mRcvSelect = new RecyclerView(getActivity());
        mRcvSelect.setBackgroundResource(R.color.c20);
        mRcvSelect.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRcvSelect.setLayoutParams(params);
        // Index 0 puts the pick strip above the other children of the choose layout.
        layout.addView(mRcvSelect, 0);
        LinearLayoutManager horizontalManger = new LinearLayoutManager(getActivity());
        horizontalManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvSelect.setLayoutManager(horizontalManger);

        mSelectAdapter = new SelectAdapter(getActivity(), null);
        mRcvSelect.setAdapter(mSelectAdapter);
        // Stays hidden until initRightText counts at least one pick.
        mRcvSelect.setVisibility(View.GONE);

        mTotalAdapter = new ChatChooseContactAdapter(getActivity());
        mRecyclerView.setAdapter(mTotalAdapter);

        mPresenter = new ChatRemoveGroupMemberPresenter(this);
        // Loading starts only after both adapters exist.
        mPresenter.getGroupMembers(mMyFeedId, mGroupId);
    }

    private void getBundleData() {
        Bundle data = getArguments();
        // Without arguments, both ids stay null and are passed to the presenter as null.
        if (data != null) {
            mMyFeedId = data.getString("myFeedId");
            mGroupId = data.getString("talker");
        }
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        mTotalAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position indexes the full-list adapter; the tapped contact leaves that list
                // and joins the picks.
                onSelectMember((ContactFeed) mTotalAdapter.getItem(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mSelectAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Tapping an avatar in the strip returns that member to the full list.
                onResetMember((TNPFeed) mSelectAdapter.getItem(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Only the send-style tap on a search result picks a contact; the two "go choose"
        // callbacks do nothing here.
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<ContactFeed> list) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> list) {

            }

            @Override
            public void onChatSendMessage(ContactFeed contactFeed, TNPFeedGroupChat tnpFeedGroupChat) {
                onSelectMember(contactFeed);
            }
        });

        mLetterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // Hands the presenter the current full list and the touched letter; a section to
                // jump to arrives through setListSection.
                mPresenter.setListSection(mTotalAdapter.getList(), s);
            }
        });
    }

    @Override
    protected void obtainSearchResult(String search) {
        // Skips the search if it runs before initView has created the presenter and the adapter.
        if (mPresenter != null && mTotalAdapter != null) {
            // Searches only the members still in the full list, so members already picked never
            // show up as results.
            mPresenter.obtainSearchResult(mTotalAdapter.getList(), search);
        }
    }

    @Override
    protected boolean onInterceptTouch() {
        return false;
    }

    @Override
    public void showMembers(List<ContactFeed> list) {
        // A null or empty member list shows the empty view with the flag false, while the search
        // path passes true.
        if (list == null || list.size() == 0) {
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // Switches back from the search adapter if search results were showing.
            if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
                mRecyclerView.setAdapter(mTotalAdapter);
            }

            mTotalAdapter.replaceList(list);
        }
    }

    @Override
    public void showGetMemberLoadingDialog(String content) {
        showSearchLoadingDialog(content);
    }

    @Override
    public void cancelGetMemberLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showSearchResult(String search, List<ContactFeed> searchFeeds) {
        // A result for an older query is dropped if the search box text has since changed, empty
        // or not.
        if (!TextUtils.equals(search, mEtSearch.getText().toString())) return;
        // No match shows the empty view in its search form.
        if (searchFeeds == null || searchFeeds.size() == 0) {
            showEmptyView(true, R.string.chat_empty_contact,
                    R.drawable.icon_empty_contact);
        } else {
            // The letter index is hidden because search results are not sectioned.
            mLetterListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchAdapter.setSearchContent(search);

            if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
                mRecyclerView.setAdapter(mSearchAdapter);
            }

            // Results are stored only under key 1.
            SparseArray<List> map = new SparseArray<>();
            map.put(1, searchFeeds);
            mSearchAdapter.setSearchResult(map);
        }
    }

    @Override
    public void setListSection(int section) {
        setSection(section);
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
            mRecyclerView.setAdapter(mTotalAdapter);
        }
        // The empty view appears only when both lists are empty. If every member has been picked,
        // the full list is empty but the picks are not, so no empty view is shown.
        if (mTotalAdapter.getItemCount() == 0 && mSelectAdapter.getItemCount() == 0) {
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    /**
     * 选中成员
     */
    private void onSelectMember(ContactFeed tnpFeed) {
        // A null item is ignored.
        if (tnpFeed != null) {
            // A pick made from the search results first brings the full-list adapter back.
            if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
                mRecyclerView.setAdapter(mTotalAdapter);
            }
            // Removing before adding keeps a member out of both lists at once. The contains check
            // stops a repeated tap on a search result from adding the same member twice.
            mTotalAdapter.remove(tnpFeed);
            if (!mSelectAdapter.getList().contains(tnpFeed)) {
                mSelectAdapter.addListBeanAtEnd(tnpFeed);
            }
            clearOnFocus();
            initRightText();
        }
    }

    /**
     * 重置要选择的对象
     */
    private void onResetMember(TNPFeed tnpFeed) {
        if (tnpFeed != null) {
            mSelectAdapter.remove(tnpFeed); //删除一项
            // Builds a new list, so the adapter's own list is not changed; the returned member is
            // appended at the end before the presenter refreshes.
            List<TNPFeed> currentFeeds = new ArrayList<>();
            currentFeeds.addAll(mTotalAdapter.getList());
            currentFeeds.add(tnpFeed); //重新加载整体列表
            mPresenter.onRefresh(currentFeeds, mMyFeedId);
            initRightText();
        }
    }

    private void initRightText() {
        // Example: with 2 picks, the strip is shown, the button is enabled and its text is the
        // delete string followed by "(2)". With 0 picks, the strip is hidden, the button is
        // disabled and the text is the plain delete string.
        int selectCount = mSelectAdapter.getList().size();
        // The isShown check limits this branch to the change from hidden to shown.
        if (selectCount > 0 && !mRcvSelect.isShown()) {
            mRcvSelect.setVisibility(View.VISIBLE);
            mHeader.setRightBtnEnable(true);
        } else if (selectCount <= 0) {
            mRcvSelect.setVisibility(View.GONE);
            mHeader.setRightBtnEnable(false);
        }

        StringBuilder txtRight = new StringBuilder(getResources().getText(R.string.delete));
        if (selectCount > 0) {
            txtRight.append("(").append(selectCount).append(")");
        }
        // Guards against a header that has no right button view.
        if (mHeader.getRightButton() != null) {
            mHeader.getRightButton().setText(txtRight.toString());
        }
    }

    @Override
    public void setPresenter(ChatRemoveGroupMemberContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * 删除群成员对话框
     */
    private void removeMemberDialog(final List<TNPFeed> members) {
        if (members == null || members.size() == 0) return;
        // The confirmation names at most three members.
        int count;
        if (members.size() > 3) {
            count = 3;
        } else {
            count = members.size();
        }
        StringBuilder stringBuilder = new StringBuilder("确定要删除群成员");
        for (int i = 0; i < count; i++) {
            TNPFeed member = members.get(i);
            String title;
            // Uses the contact's remark name, then the feed title, then an empty string, so no
            // name is ever appended as null.
            if (member instanceof ContactFeed) {
                title = ((ContactFeed) member).getRemarkName();
            } else {
                title = "";
            }
            if(TextUtils.isEmpty(title)){
                title = member.getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            stringBuilder.append(title);
            // The separator goes between names but not after the last one.
            if (i != count - 1) {
                stringBuilder.append("、");
            }
        }
        // Example: with 5 picks, the first three names are followed by a suffix that carries the
        // total count 5.
        if (members.size() > 3) {
            stringBuilder.append("等").append(members.size()).append("位群成员");
        }
        stringBuilder.append("?");
        MessageModel.getInstance().showDialogWithNoTitle(getActivity(), stringBuilder.toString(), getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Only result 1 starts the deletion, using the same list that was named in the
                // message.
                if (result.intValue() == 1) {
                    mPresenter.deleteMembers(mMyFeedId, mGroupId, members);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the strip, the button state and the button text on every resume, including the
        // first, since initView does not set them.
        initRightText();
    }

    /**
     * 顶部被选中的Member
     */
    private class SelectAdapter extends BaseRecyclerAdapter<TNPFeed> {

        /**
         * Starts with null data; picks are added through addListBeanAtEnd.
         */
        SelectAdapter(Context context, List<TNPFeed> data) {
            super(context, data);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.item_chat_group_operate_member;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ShapeImageView icon = (ShapeImageView) holder.get(R.id.img_icon);
            TextView mTvName = (TextView) holder.get(R.id.txt_name);
            // The name view stays hidden, so the strip shows avatars only, even though its text is
            // still set.
            mTvName.setVisibility(View.GONE);

            TNPFeed member = (TNPFeed) getItem(position);
            if (member != null) {
                mTvName.setText(member.getTitle());
                // The card type, derived from the feed id and the tag, is passed along to the
                // avatar display.
                String cardType = MessageModel.getInstance().getCardType(member.getFeedId(),member.getTag());
                MessageModel.getInstance().showAvatar(member.getFeedId(),cardType,member.getAvatarId(),icon);
            }
        }
    }


}
