/*
 * Lists every group chat of one card and searches them. initDataForActivity reads myFeedId from
 * the intent and hands it to a ChatTotalGroupPresenter, which reports back through showTotalData
 * and showSearchData. The RecyclerView holds one of two adapters at a time, the full group list or
 * the search adapter, and showSearchData decides which. Taps in either adapter end in
 * openGroupChat, and the presenter is torn down in onDestroy.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.adapter.ChatTotalGroupAdapter;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatTotalGroupContract;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.presenter.ChatTotalGroupPresenter;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.List;

/**
 * All my group chats (of the card "myFeedId"); a tap opens the group's chat, the search box
 * searches the groups by name and members.
 */
public class ChatTotalGroupActivity extends BaseTitleActivity implements ChatTotalGroupContract.View {

    private ChatTotalGroupContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private EditText mEtSearch;
    private ChatTotalGroupAdapter mAdapter;
    private ChatChooseSendSearchAdapter mSearchAdapter;
    private String mMyFeedId;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(getString(R.string.chat_total_group_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_chat_total_group, null);
        mEtSearch = (EditText) view.findViewById(R.id.et_chat_total_group_search);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_chat_total_group);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatTotalGroupAdapter(this);
        mSearchAdapter = new ChatChooseSendSearchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // A missing intent leaves mMyFeedId null, and it is passed on to the presenter unchanged.
        mMyFeedId = getIntent() == null ? null : getIntent().getStringExtra("myFeedId");
        mPresenter = new ChatTotalGroupPresenter(this);
        // initRxBus runs before setFeedId. mPresenter is also assigned above, and the text
        // watcher's null check covers text that arrives before this point or after onDestroy
        // clears it.
        mPresenter.initRxBus();
        mPresenter.setFeedId(mMyFeedId);
    }

    @Override
    public void setViewListener() {
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by its position in the full list; openGroupChat ignores a
                // null item.
                openGroupChat(mAdapter.getItem(position));
            }
        });
        // Of the search callbacks only onChatSendMessage is used here; the two choose callbacks
        // are empty, so those entries do nothing on this screen.
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onChatSendMessage(ContactFeed contactFeed, TNPFeedGroupChat tnpFeedGroupChat) {
                openGroupChat(tnpFeedGroupChat);
            }

            @Override
            public void onGoChooseContact(List<ContactFeed> list) {
            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> list) {
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPresenter != null) {
                    // Every edit sends the trimmed text, so outer spaces never change the query
                    // and a box of only spaces sends an empty string.
                    mPresenter.updateSearchData(s.toString().trim());
                }
            }
        });
    }

    private void openGroupChat(TNPFeedGroupChat groupChat) {
        if (groupChat != null) {
            // The group's own myFeedId is used, not mMyFeedId, so the chat opens under the card
            // that owns the group.
            new ChatModel().openChatGroupActivity(this, groupChat.getMyFeedId(), groupChat.getGroupId(), 0);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showTotalData(List<TNPFeedGroupChat> groupChats) {
        // The full adapter is refreshed even while the search adapter is attached; the new list
        // shows once a null search swaps it back.
        mAdapter.replaceList(groupChats);
    }

    @Override
    public void showSearchData(List<SearchGroupInfoBean> datas, String search) {
        cancelLoading();
        // A null search ends search mode: the full adapter is put back and datas is ignored. Any
        // other string, even an empty one, becomes the search adapter's search content, and datas
        // is shown in that adapter.
        if (search == null) {
            mRecyclerView.setAdapter(mAdapter);
            return;
        }
        mSearchAdapter.setSearchContent(search);
        mSearchAdapter.setSearchResult(null, false, datas, false);
        mRecyclerView.setAdapter(mSearchAdapter);
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(true, message);
    }

    @Override
    public void cancelLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(ChatTotalGroupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and nulled before super.onDestroy, so late text changes find
        // no presenter and stop there.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
