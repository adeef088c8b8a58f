/*
 * Shows the user's group chats so one can be chosen as the target for sharing or relaying a chat
 * message, and allows searching among them. Launch arguments give the message, the sender feed id
 * and a send type. The send type picks the dialog title and whether the header's feed-switch icon
 * is shown. A ChatChooseGroupPresenter created in initView does the loading, searching and
 * sending. It calls back into this view through showChatGroups, showSearchResult, showCardIcon and
 * the loading-dialog methods. The list area swaps between the group adapter and the search
 * adapter: showSearchResult installs the search adapter, and resetAdapter puts the group adapter
 * back.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatChooseGroupContract;
import com.syvero.toon.message.chat.presenter.ChatChooseGroupPresenter;
import com.syvero.toon.message.notification.utils.NoticeFastClickUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.utils.log.IMLog;

import java.util.List;

public class ChatChooseGroupFragment extends ChooseWithSearchFragment implements ChatChooseGroupContract.View {

    /**
     * Value of the "isOpenChat" argument, passed on to the presenter with every send.
     */
    private boolean mIsOpenChat = false;
    private ChatChooseGroupAdapter mAdapter;
    private ChatChooseGroupContract.Presenter mPresenter;
    private ChatMessageBean mBean;
    private String mMyFeedId;
    /**
     * Title handed to the presenter when sending. It is set only in initGroupData and stays null
     * if the send type is missing.
     */
    private String mDialogTitle;
    private ChatRelayActivity.SendType mSendType;

    @Override
    protected Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(getActivity(), layout);
        // Header item 1 opens the presenter's feed popup for the current feed. On a fast double
        // click, the click-time record is cleared and the popup is not opened.
        builder.addRightItem(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (NoticeFastClickUtils.isFastDoubleClick(view.getId())) {
                    NoticeFastClickUtils.clearLastClickTime();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Marks the icon as expanded while the popup is open. showCardIcon sets it back to
                // collapsed.
                if (mHeader.getRightItemHolder(1) != null) {
                    mHeader.getRightItemHolder(1).setExpand(true);
                }
                mPresenter.initFeedPop(view, mMyFeedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new Header.ItemDecor<Header.TextIconItemHolder>() {
            @Override
            public void decorate(Header.TextIconItemHolder textIconItemHolder) {
                textIconItemHolder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_right_icon_color"));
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
        builder.setTitle("");
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    void initView(View v) {
        // Arguments must be read first, because mSendType and mMyFeedId decide what initGroupData
        // shows and loads.
        getBundle();
        // The letter index from the base fragment is not used for a group list.
        mLetterListView.setVisibility(View.GONE);
        mAdapter = new ChatChooseGroupAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mSearchAdapter = new ChatChooseSendSearchAdapter(getActivity());
        // The presenter is created here rather than received through setPresenter. It must exist
        // before initGroupData, which calls it.
        mPresenter = new ChatChooseGroupPresenter(this);
        mHeader.setTitle(getString(R.string.chat_my_group));
        initGroupData();
    }

    private void initGroupData() {
        // Without a send type, nothing is loaded and the list stays as the layout sets it.
        if (mSendType == null) {
            IMLog.log_i("ChatChooseGroupFragment", "SendType is null");
            return;
        }
        Header.TextIconItemHolder titleDescRightHolder = mHeader.getRightItemHolder(1);
        // SHARE and SHARE_RELAY show the feed-switch icon and sync it to mMyFeedId. RELAY hides
        // the icon, so in that case the sender feed cannot be changed from here.
        switch (mSendType) {
            case SHARE:
                showCardIcon(mMyFeedId);
                mDialogTitle = getString(R.string.chat_share);
                if (titleDescRightHolder != null) {
                    titleDescRightHolder.setVisibility(View.VISIBLE);
                }
                break;
            case SHARE_RELAY:
                showCardIcon(mMyFeedId);
                mDialogTitle = getString(R.string.chat_relay);
                if (titleDescRightHolder != null) {
                    titleDescRightHolder.setVisibility(View.VISIBLE);
                }
                break;
            case RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                if (titleDescRightHolder != null) {
                    titleDescRightHolder.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Loads the groups for the current feed id, whatever the send type. In the share cases,
        // showCardIcon may already have asked for the same list.
        mPresenter.getGroupChatsByMyFeedId(mMyFeedId);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The keys "chatMsg", "isOpenChat", "myFeedId" and "sendType" must match what the
            // launching code puts in the arguments. Missing keys leave the fields null, or false
            // for the flag.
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
                    // The tapped group goes to the presenter together with the message, title and
                    // open-chat flag. If the adapter has been released, null is passed as the
                    // group.
                    TNPFeedGroupChat chatGroup = (mAdapter != null ? (TNPFeedGroupChat) mAdapter.getItem(position) : null);
                    mPresenter.onChatSendMessage(mBean, chatGroup, mDialogTitle, mIsOpenChat);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Search results contain only groups, so only onChatSendMessage acts. The contact argument
        // is ignored and the chosen chat is sent the same way as a tap in the normal list.
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<ContactFeed> contactFeeds) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> searchResult) {

            }

            @Override
            public void onChatSendMessage(ContactFeed bean, TNPFeedGroupChat chat) {
                if (mPresenter != null) {
                    mPresenter.onChatSendMessage(mBean, chat, mDialogTitle, mIsOpenChat);
                }
            }
        });
    }

    @Override
    protected void obtainSearchResult(String input) {
        if (mPresenter != null) {
            mPresenter.obtainSearchResult(input, mMyFeedId);
        }
    }

    /**
     * Left empty because mPresenter is created in initView.
     */
    @Override
    public void setPresenter(ChatChooseGroupContract.Presenter presenter) {

    }

    @Override
    public void showChatGroups(List<TNPFeedGroupChat> chatGroups) {
        // With no groups there is nothing to search, so the search bar is hidden along with the
        // list. Otherwise the bar, list and group adapter content are shown.
        if (chatGroups == null || chatGroups.size() == 0) {
            mRlSearch.setVisibility(View.GONE);
            showEmptyView(false, R.string.chat_list_empty, R.drawable.icon_empty_group);
            return;
        }
        mRlSearch.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.replaceList(chatGroups);
    }

    @Override
    public void showChooseGroupLoadingDialog(String text) {
        showSearchLoadingDialog(text);
    }

    @Override
    public void cancelChooseGroupLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showSearchResult(String searchText, List<SearchGroupInfoBean> searchGroupChats) {
        // An empty result shows the empty view even when the query text has since changed.
        if (searchGroupChats == null || searchGroupChats.size() == 0) {
            showEmptyView(true, R.string.chat_list_empty, R.drawable.icon_empty_group);
        } else {
            // Results are dropped if the search box no longer holds the text they were made for,
            // so a slow reply to an earlier query cannot replace newer input. Example: a reply for
            // "ab" is ignored once the box reads "abc".
            if (TextUtils.equals(searchText, mEtSearch.getText().toString())) {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mSearchAdapter.setSearchContent(searchText);
                // Swaps in the search adapter only on the first result, so later results reuse it.
                if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
                    mRecyclerView.setAdapter(mSearchAdapter);
                }
                mSearchAdapter.setSearchResult(null, false, searchGroupChats, false);
            }
        }

    }


    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        mLetterListView.setVisibility(View.GONE);
        if (!(mRecyclerView.getAdapter() instanceof ChatChooseGroupAdapter)) {
            mRecyclerView.setAdapter(mAdapter);
        }
        if (mAdapter.getItemCount() == 0) {
            showEmptyView(false, R.string.chat_list_empty, R.drawable.icon_empty_group);
        }
    }

    @Override
    public void showCardIcon(String MyFeedId) {
        // If the header item is not there yet, the icon cannot be updated, so this only loads
        // groups for the stored mMyFeedId and ignores the argument.
        if (mHeader == null || mHeader.getRightItemHolder(1) == null) {
            mPresenter.getGroupChatsByMyFeedId(mMyFeedId);
            return;
        }
        mHeader.getRightItemHolder(1).setExpand(false);
        // An empty id or "-100" changes nothing and loads nothing, and the stored feed id is kept.
        if (TextUtils.isEmpty(MyFeedId) || TextUtils.equals("-100", MyFeedId)) {
            return;
        }
        mMyFeedId = MyFeedId;
        Header.TextIconItemHolder titleIconItemHolder = mHeader.getRightItemHolder(1);
        // The id "-1" gets the generic themed icon. Any other id gets that feed's avatar with
        // theming turned off.
        if (TextUtils.equals(MyFeedId, "-1")) {
            titleIconItemHolder.setThemeEnable(true);
            titleIconItemHolder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_right_icon_color"));
            titleIconItemHolder.setIconShape(TitleBarIconView.Shape.RoundRect);
        } else {
            TNPFeed myFeed = mPresenter.getFeedByFeedId(MyFeedId);
            // An unknown feed leaves the icon as it was. The id has already been stored, but no
            // group load is started.
            if (myFeed == null) {
                return;
            }
            titleIconItemHolder.setThemeEnable(false);
            titleIconItemHolder.setIcon(myFeed.getAvatarId());
            // Ids starting with "o_" or "s_" get a rounded-rectangle icon and ids starting with
            // "c_" get a circle. Any other prefix keeps the shape set before.
            if (MyFeedId.startsWith("o_") || MyFeedId.startsWith("s_")) {
                titleIconItemHolder.setIconShape(TitleBarIconView.Shape.RoundRect);
            } else if (MyFeedId.startsWith("c_")) {
                titleIconItemHolder.setIconShape(TitleBarIconView.Shape.Circle);
            }
        }
        // Reloads the group list for the feed id just stored.
        mPresenter.getGroupChatsByMyFeedId(mMyFeedId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter release its resources before the view goes away. It is then set to
        // null so later callbacks guarded by null checks do nothing.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mAdapter = null;
    }

    /**
     * Builds one row per group from item_im_common_feed: the avatar, the name, a hidden subtitle,
     * and a divider above every row except the first.
     */
    private class ChatChooseGroupAdapter extends BaseRecyclerAdapter<TNPFeedGroupChat> {
        /**
         * Placeholder, empty-URI and failure images differ between the two configs, so each group
         * type has its own fallback avatar. Both cache in memory and on disk.
         */
        private ToonDisplayImageConfig mChatGroupOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_chatgroup)
                .showImageForEmptyUri(R.drawable.default_head_chatgroup)
                .showImageOnFail(R.drawable.default_head_chatgroup)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        private ToonDisplayImageConfig mGroupOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_logo_group)
                .showImageForEmptyUri(R.drawable.default_logo_group)
                .showImageOnFail(R.drawable.default_logo_group)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        public ChatChooseGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.item_im_common_feed;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
            ShapeImageView iv_feed_avatar = (ShapeImageView) viewHolder.get(R.id.im_feed_avatar);
            TextView tv_name = (TextView) viewHolder.get(R.id.im_feed_title);
            TextView tv_desc = (TextView) viewHolder.get(R.id.im_feed_subtitle);
            tv_desc.setVisibility(View.GONE);
            View divide = viewHolder.get(R.id.line_short);
            // INVISIBLE rather than GONE keeps the first row the same height as the others.
            divide.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            TNPFeedGroupChat data = getItem(position);
            if (data != null) {
                // A missing or empty name shows as blank text.
                tv_name.setText(!TextUtils.isEmpty(data.getGroupName()) ? data.getGroupName() : "");
                // Group type 1 uses shape type 6 and the chat-group fallback. Every other type
                // uses shape type 5 and the group-logo fallback. The fallback is set before
                // loading so a reused row does not keep the previous row's picture.
                if(data.getGroupType() == 1) {
                    iv_feed_avatar.changeShapeType(6);
                    iv_feed_avatar.setImageResource(R.drawable.default_head_chatgroup);
                    ToonImageLoader.getInstance().displayImage(data.getGroupHeadImage(), iv_feed_avatar,mChatGroupOption);
                } else {
                    iv_feed_avatar.changeShapeType(5);
                    iv_feed_avatar.setImageResource(R.drawable.default_logo_group);
                    ToonImageLoader.getInstance().displayImage(data.getGroupHeadImage(), iv_feed_avatar,mGroupOption);
                }
            }

        }
    }
}
