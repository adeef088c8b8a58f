/*
 * Lists contacts that a chat message can be shared or relayed to, building on
 * ChooseWithSearchFragment for the inherited list, search field, letter index, empty view and
 * loading dialog. Fragment arguments supply the message, an open-chat flag, the current feed id
 * and the send type. The send type sets the dialog title and whether the header's feed switcher
 * shows, and then the presenter loads contacts for mMyFeedId. The recycler swaps between the
 * contact adapter and a search adapter: showSearchResult installs the search adapter and
 * resetAdapter restores the contact one. A tap in either adapter ends in
 * presenter.onChatSendMessage, and showCardIcon updates the switcher icon after a feed is picked
 * and reloads contacts.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.MyLetterListView;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.message.chat.adapter.ChatChooseContactAdapter;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatChooseContactContract;
import com.syvero.toon.message.chat.presenter.ChatChooseContactPresenter;
import com.syvero.toon.message.notification.utils.NoticeFastClickUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.utils.log.IMLog;

import java.util.List;

public class ChatChooseContactFragment extends ChooseWithSearchFragment implements ChatChooseContactContract.View {

    private ChatChooseContactAdapter mAdapter;
    private ChatChooseContactContract.Presenter mPresenter;
    private ChatMessageBean mBean;
    private boolean mIsOpenChat = false;
    private ChatRelayActivity.SendType mSendType;
    private String mMyFeedId;
    private String mDialogTitle;

    @Override
    protected Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(getActivity(), layout);
        // Right item id 1 is the feed switcher, and every later getRightItemHolder(1) refers to
        // it. A tap marks it expanded and asks the presenter for a feed popup anchored on the
        // tapped view for the current mMyFeedId.
        builder.addRightItem(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 忽略过快的重复点击
                if (NoticeFastClickUtils.isFastDoubleClick(v.getId())) {
                    // A too-fast repeat resets the click timer and returns early, so the popup is
                    // not opened twice. The trace exit call keeps the enter and exit calls paired.
                    NoticeFastClickUtils.clearLastClickTime();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (mHeader.getRightItemHolder(1) != null) {
                    mHeader.getRightItemHolder(1).setExpand(true);
                }
                mPresenter.initFeedPop(v, mMyFeedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new Header.ItemDecor<Header.TextIconItemHolder>() {
            @Override
            public void decorate(Header.TextIconItemHolder holder) {
                holder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_right_icon_color"));
            }
        }, R.drawable.icon_common_all, null, TitleBarIconView.Shape.RoundRect, true, false, true, false);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                backFragment();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Empty placeholder title; initView sets the real title.
        builder.setTitle("");
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    void initView(View view) {

        // Arguments must be read first, because initContactData depends on mSendType and
        // mMyFeedId.
        getBundle();

        // The contact adapter is attached by default. The search adapter is only created here and
        // is installed when search results arrive.
        mRecyclerView.setAdapter(mAdapter = new ChatChooseContactAdapter(getActivity()));
        mSearchAdapter = new ChatChooseSendSearchAdapter(getActivity());

        mPresenter = new ChatChooseContactPresenter(this);

        mHeader.setTitle(getString(R.string.chat_my_friend));

        initContactData();
    }

    private void initContactData() {
        // Without a send type the fragment only logs. No contacts are requested and mDialogTitle
        // stays null.
        if (mSendType == null) {
            IMLog.log_i("ChatChooseContactFragment", "SendType is null");
        } else {
            Header.TextIconItemHolder rightItem = mHeader.getRightItemHolder(1);
            // SHARE and SHARE_RELAY show the feed switcher and apply its icon through
            // showCardIcon, while RELAY hides it. Contacts are requested afterwards in every case,
            // and showCardIcon may already have made the same request.
            switch (mSendType) {
                case SHARE:
                    showCardIcon(mMyFeedId);
                    mDialogTitle = getString(R.string.chat_share);
                    if (rightItem != null) {
                        rightItem.setVisibility(View.VISIBLE);
                    }
                    break;
                case SHARE_RELAY:
                    showCardIcon(mMyFeedId);
                    mDialogTitle = getString(R.string.chat_relay);
                    if (rightItem != null) {
                        rightItem.setVisibility(View.VISIBLE);
                    }
                    break;
                case RELAY:
                    mDialogTitle = getString(R.string.chat_relay);
                    if (rightItem != null) {
                        rightItem.setVisibility(View.GONE);
                    }
                    break;
            }
            mPresenter.getContactByMyFeedId(mMyFeedId);
        }
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys must match the caller's Bundle. Missing keys leave null values and a false
            // open-chat flag.
            mBean = (ChatMessageBean) bundle.getSerializable("chatMsg");
            mIsOpenChat = bundle.getBoolean("isOpenChat", false);
            mMyFeedId = bundle.getString("myFeedId");
            mSendType = (ChatRelayActivity.SendType) bundle.getSerializable("sendType");
        }
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (mPresenter != null) {
                    // The contact comes from the contact adapter at the tapped position, or null
                    // if the adapter has been released.
                    mPresenter.onChatSendMessage(mBean, mAdapter != null ? (ContactFeed) mAdapter.getItem
                            (position) : null, mDialogTitle, mIsOpenChat);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<ContactFeed> allContactList) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> allGroupChatList) {

            }

            // Only this callback acts. The group result is ignored and the chosen contact is sent
            // with the same bean, title and flag as a list tap.
            @Override
            public void onChatSendMessage(ContactFeed contactFeed, TNPFeedGroupChat res) {
                if (mPresenter != null) {
                    mPresenter.onChatSendMessage(mBean, contactFeed, mDialogTitle, mIsOpenChat);
                }
            }
        });

        mLetterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter, int s) {
                // The presenter looks up the touched letter in the full contact list and reports
                // the position back through setListSection.
                mPresenter.setListSection(mAdapter.getList(), letter);
            }
        });
    }

    @Override
    protected void obtainSearchResult(String search) {
        if (mPresenter != null) {
            // The currently loaded contact list is passed as the source to search.
            mPresenter.obtainSearchResult(mAdapter.getList(), search);
        }
    }

    @Override
    public void showContactFeeds(List<ContactFeed> list) {
        // A non-empty list shows the search bar and the list and replaces the adapter content. A
        // null or empty list hides the search bar and shows the non-search empty view.
        if (list != null && list.size() != 0) {
            mRlSearch.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.replaceList(list);
        } else {
            mRlSearch.setVisibility(View.GONE);
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    @Override
    public void setListSection(int selection) {
        setSection(selection);
    }

    @Override
    public void showChooseContactLoadingDialog(String message) {
        showSearchLoadingDialog(message);
    }

    @Override
    public void cancelChooseContactLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showSearchResult(String searchKey, List<ContactFeed> searchContactFeedList) {
        if (searchContactFeedList != null && searchContactFeedList.size() != 0) {
            // Results are dropped when their key no longer equals the field text, so a late reply
            // for "a" that arrives after the user typed "ab" is ignored. The search adapter is
            // installed only if it is not already attached, and the letter index is hidden while
            // searching.
            if(TextUtils.equals(searchKey, mEtSearch.getText().toString())){
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                mSearchAdapter.setSearchContent(searchKey);
                if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
                    mRecyclerView.setAdapter(mSearchAdapter);
                }
                mSearchAdapter.setSearchResult(searchContactFeedList, false, null,false);
                mLetterListView.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(searchKey, mEtSearch.getText().toString())) {
            // When no match is found for the current text, the empty view is shown with its search
            // flag set to true.
            showEmptyView(true, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    @Override
    protected void resetAdapter() {
        // Puts the contact adapter back after a search, and shows the non-search empty view when
        // no contacts are loaded.
        super.resetAdapter();
        if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
            mRecyclerView.setAdapter(mAdapter);
        }
        if (mAdapter.getItemCount() == 0) {
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    @Override
    public void showCardIcon(String cardId) {
        // If the header or switcher is not ready, contacts are reloaded for the existing mMyFeedId
        // and cardId is not applied.
        if (mHeader == null || mHeader.getRightItemHolder(1) == null) {
            mPresenter.getContactByMyFeedId(mMyFeedId);
            return;
        }
        // Collapses the switcher, undoing the setExpand(true) from the header click.
        mHeader.getRightItemHolder(1).setExpand(false);
        // An empty id or "-100" leaves mMyFeedId and the list unchanged.
        if (TextUtils.isEmpty(cardId) || TextUtils.equals("-100", cardId)) {
            return;
        }
        mMyFeedId = cardId;
        Header.TextIconItemHolder textholder = mHeader.getRightItemHolder(1);
        // "-1" is stored as mMyFeedId, restores the themed icon in round-rect shape, and reloads
        // contacts.
        if (TextUtils.equals(cardId, "-1")) {
            textholder.setThemeEnable(true);
            textholder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_right_icon_color"));
            textholder.setIconShape(TitleBarIconView.Shape.RoundRect);
            mPresenter.getContactByMyFeedId(mMyFeedId);
            return;
        }
        TNPFeed tnpFeed = mPresenter.getFeedByFeedId(cardId);
        // An unknown feed returns with mMyFeedId already updated but without reloading contacts or
        // changing the icon.
        if (tnpFeed == null) {
            return;
        }

        textholder.setThemeEnable(false);
        textholder.setIcon(tnpFeed.getAvatarId());
        // The shape follows the id prefix: "o_" and "s_" give a round rect, "c_" gives a circle,
        // and any other prefix keeps the current shape.
        if (cardId.startsWith("o_") || cardId.startsWith("s_")) {
            textholder.setIconShape(TitleBarIconView.Shape.RoundRect);
        } else if (cardId.startsWith("c_")) {
            textholder.setIconShape(TitleBarIconView.Shape.Circle);
        }

        mPresenter.getContactByMyFeedId(mMyFeedId);
    }

    @Override
    public void setPresenter(ChatChooseContactContract.Presenter presenter) {

    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed and nulled, so the null-guarded callbacks become no-ops, and
        // the contact adapter is released before the base view teardown.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mAdapter = null;
        super.onDestroyView();
    }
}
