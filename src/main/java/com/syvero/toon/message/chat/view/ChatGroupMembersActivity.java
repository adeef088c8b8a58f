/*
 * Shows every member of a group chat in a five-column grid, lets the user search them, open a
 * member, and add or remove members. The group id and the user's own feed id come from the intent.
 * initView builds the grid and the presenter, and initDataForActivity then asks the presenter for
 * the group and its members, so initView must run before it. The presenter answers through the
 * contract view methods: setMemberFeed fills the grid, showSearchResult swaps the grid for the
 * search list, and the dialog methods ask for confirmation. The grid adapter turns two reserved
 * feed ids into add and remove cells and sends every tap to the presenter.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatGroupMemberContract;
import com.syvero.toon.message.chat.presenter.ChatGroupMemberPresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

public class ChatGroupMembersActivity extends ChooseWithSearchActivity implements ChatGroupMemberContract.View {

    private ChatGroupMemberContract.Presenter mPresenter;
    private String mGroupId;
    private String mMyFeedId;
    private GridView mGridView;
    private ChatGroupMemberAdapter mAdapter;

    /**
     * Builds the header with a fixed title and a right button with no text and no listener. The
     * back button hands leaving to the presenter, the same path onBackPressed takes.
     */
    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle("\u5168\u90e8\u6210\u5458");
        builder.setRightButton("", null);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click for event tracing; keep the handler's
                // work between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.setBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    /**
     * Hides the letter index and adds a grid under the shared view group, as tall as its content.
     * The search list stays hidden until a search has results. The presenter is created last here,
     * so any method that uses mPresenter needs initView to have run first.
     */
    @Override
    void initView(View v) {
        mLetterListView.setVisibility(View.GONE);
        mGridView = new GridView(this);
        mGridView.setNumColumns(5);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除阴影
        mGridView.setVerticalScrollBarEnabled(false);
        // 12dp of padding on the left and right, none on the top and bottom.
        mGridView.setPadding(ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12), 0);
        mGridView.setBackgroundResource(R.color.c20);
        mViewGroup.addView(mGridView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));


        // The search list uses the base class's search adapter; only showSearchResult makes it
        // visible.
        mRecyclerView.setAdapter(mSearchAdapter);
        mRecyclerView.setVisibility(View.GONE);
        mPresenter = new ChatGroupMemberPresenter(this, this);
    }

    /**
     * Only the direct-send callback acts: it opens the tapped contact through the presenter, as a
     * tap on a member cell does.
     */
    @Override
    public void setViewListener() {
        super.setViewListener();
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<ContactFeed> checkedFeeds) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> checkedFeeds) {

            }

            @Override
            public void onChatSendMessage(ContactFeed contactFeed, TNPFeedGroupChat chatInfo) {
                // mPresenter is null after onDestroy, so a late callback is ignored.
                if (mPresenter != null)
                    mPresenter.onGoToFrame(contactFeed);
            }
        });
    }

    /**
     * Both extras are passed to the presenter as read, null if the intent lacks them.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mGroupId = getIntent().getStringExtra("group_id");
        mMyFeedId = getIntent().getStringExtra("myFeedId");
    }

    /**
     * Searches only the members already held by the grid adapter. mAdapter exists only after the
     * first non-empty member list, so until then the search is skipped.
     */
    @Override
    protected void obtainSearchResult(String content) {
        if (mPresenter != null && mAdapter != null) {
            mPresenter.obtainSearchResult(mAdapter.getData(), content);
        }
    }

    /**
     * After the base reset, shows the grid again and hides both the letter index and the search
     * list.
     */
    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        mLetterListView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is created on the first non-empty list and reused after that, so later refreshes
     * only swap its data. A null or empty list hides the grid and shows the empty view, leaving
     * any existing adapter and its data untouched.
     */
    @Override
    public void setMemberFeed(List<ContactFeed> tnpFeeds) {
        if (tnpFeeds == null || tnpFeeds.size() == 0) {
            mGridView.setVisibility(View.GONE);
            showEmptyView(false, R.string.chat_empty_contact);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new ChatGroupMemberAdapter(this, tnpFeeds);
                mGridView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(tnpFeeds);
            }
        }
    }

    @Override
    public void showGetMemberLoadingDialog(String msg) {
        showSearchLoadingDialog(msg);
    }

    @Override
    public void cancelGetMemberLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    /**
     * Sets the header title to fixed text followed by the count in parentheses; for example, 12
     * members gives the text and then "(12)".
     */
    @Override
    public void setMemberSize(int size) {
        mHeader.setTitle("\u7fa4\u6210\u5458(" + size + ")");
    }

    @Override
    public void showSearchResult(String content, List<ContactFeed> dataList) {
        // Results that arrive after the text box has changed are stale and are dropped, empty or
        // not.
        if (!TextUtils.equals(content, mEtSearch.getText().toString())) {
            return;
        }
        // An empty result hides the grid and, through showEmptyView, the search list.
        if (dataList == null || dataList.size() == 0) {
            mGridView.setVisibility(View.GONE);
            showEmptyView(true, R.string.chat_empty_contact);
        } else {
            mSearchAdapter.setSearchContent(content);
            // The results go under key 1 of a SparseArray, the form setSearchResult takes.
            SparseArray<List> map = new SparseArray<>();
            map.put(1, dataList);
            mSearchAdapter.setSearchResult(map);
            mEmptyView.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLetterListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRemoveMemberDialog(TNPFeed tnpFeed) {
        removeMemberDialog(tnpFeed);
    }

    @Override
    public void showOverMembersSizeDialog() {
        showOverDialog();
    }

    /**
     * Left empty because the presenter is built in initView, not handed in.
     */
    @Override
    public void setPresenter(ChatGroupMemberContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Reloads the members with the same group id and feed id that initDataForActivity used.
     */
    @Override
    public void refreshAdapter() {
        mPresenter.getGroupMembers(mGroupId,mMyFeedId);
    }

    /**
     * super is not called, so the presenter alone decides whether and how the screen closes.
     */
    @Override
    public void onBackPressed() {
        mPresenter.setBack();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.getChatGroup(mGroupId);
        mPresenter.getGroupMembers(mGroupId,mMyFeedId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes both ids along with the result so the presenter can act on what the started
        // screen returned.
        mPresenter.onActivityResult(mMyFeedId,mGroupId,requestCode,resultCode,data);
    }

    /**
     * The presenter is told to stop its work before the reference is dropped. Later callbacks then
     * find mPresenter null, which onChatSendMessage and obtainSearchResult check for.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mMyFeedId = null;
        mGroupId = null;
        mAdapter = null;
        super.onDestroy();
    }

    /**
     * Grid adapter over ContactFeed items. It keeps the list it is given and replaces it in
     * setData, and it reuses one image config builder for the two special cells.
     */
    private class ChatGroupMemberAdapter extends BaseAdapter {

        private Context mContext;
        private List<ContactFeed> mData;
        private ToonDisplayImageConfig option;
        private ToonDisplayImageConfig.Builder mBuilder;

        ChatGroupMemberAdapter(Context context, List<ContactFeed> datas) {
            this.mContext = context;
            this.mData = datas;
            // The shared builder caches images in memory and on disk and decodes them as RGB_565,
            // two bytes per pixel instead of four.
            mBuilder = new ToonDisplayImageConfig.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565);
        }

        public void setData(List<ContactFeed> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        public List<ContactFeed> getData() {
            return this.mData;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when there is no data, and getCount then reports 0, so the grid
            // asks for no position.
            return mData != null ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when the grid has none to recycle; a recycled view may
                // still show another kind of cell.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_group_operate_member, null);
            }
            ShapeImageView imgIcon = ViewHolder.get(convertView, R.id.img_icon);
            TextView tvName = ViewHolder.get(convertView, R.id.txt_name);
            ImageView imgCreate = ViewHolder.get(convertView, R.id.chat_group_create_icon);

            final ContactFeed tnpFeed = (ContactFeed) getItem(position);

            if (tnpFeed != null) {

                // "-3" marks the add-member cell, "-6" the remove-member cell
                if (TextUtils.equals(tnpFeed.getFeedId(), "-3")) {
                    tvName.setVisibility(View.INVISIBLE);
                    imgCreate.setVisibility(View.GONE);
                    imgIcon.changeShapeType(2);
                    // The builder is shared, so each special cell sets its loading, empty and fail
                    // images again before building. The empty URI makes the loader show the chosen
                    // drawable.
                    option = mBuilder.showImageOnLoading(R.drawable.chat_group_operate_add)
                            .showImageForEmptyUri(R.drawable.chat_group_operate_add)
                            .showImageOnFail(R.drawable.chat_group_operate_add)
                            .build();
                    ToonImageLoader.getInstance().displayImage("", imgIcon, option);
                } else if (TextUtils.equals(tnpFeed.getFeedId(), "-6")) {
                    tvName.setVisibility(View.INVISIBLE);
                    imgCreate.setVisibility(View.GONE);
                    imgIcon.changeShapeType(2);
                    option = mBuilder.showImageOnLoading(R.drawable.chat_group_operate_remove)
                            .showImageForEmptyUri(R.drawable.chat_group_operate_remove)
                            .showImageOnFail(R.drawable.chat_group_operate_remove)
                            .build();
                    ToonImageLoader.getInstance().displayImage("", imgIcon, option);
                } else {
                    // Visibility must be reset here because a recycled view may have held an add
                    // or remove cell, which hid the name and creator icon.
                    tvName.setVisibility(View.VISIBLE);
                    // The creator icon shows only when the presenter reports this feed id through
                    // isChatGroupCreate; with no presenter it stays hidden.
                    imgCreate.setVisibility(mPresenter != null && mPresenter.isChatGroupCreate(tnpFeed.getFeedId()) ?
                            View.VISIBLE : View.GONE);
                    tvName.setText(tnpFeed.getTitle());
                    // The card type is worked out from the feed id and tag, then picks how the
                    // avatar is drawn.
                    String cardType = MessageModel.getInstance().getCardType(tnpFeed.getFeedId(), tnpFeed.getTag());
                    MessageModel.getInstance().showAvatar(tnpFeed.getFeedId(), cardType,tnpFeed.getAvatarId(), imgIcon);
                }

                // A new listener is set on every bind so that a recycled view acts on the feed now
                // at its position. The same reserved ids pick between adding, removing and opening
                // the member.
                imgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (TextUtils.equals(tnpFeed.getFeedId(), "-3"))
                            mPresenter.onGoToChooseContact(mMyFeedId, mGroupId);
                        else if (TextUtils.equals(tnpFeed.getFeedId(), "-6"))
                            mPresenter.onGoToRemoveChatGroupMember(mMyFeedId, mGroupId);
                        else
                            mPresenter.onGoToFrame(tnpFeed);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Asks for confirmation with cancel and confirm buttons. A callback value of 1 counts as
     * confirm and deletes the member for the user's feed id; any other value does nothing.
     */
    private void removeMemberDialog(final TNPFeed tnpFeed) {
        MessageModel.getInstance().showDialogWithNoTitle(this, "\u662f\u5426\u79fb\u9664\u8be5\u6210\u5458",
                getString(R.string.cancel),
                getString(R.string.confirm),
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer i) {
                        if (i.intValue() == 1) {
                            mPresenter.deleteChatGroupMember(tnpFeed, mMyFeedId);
                        }
                    }
                });
    }

    /**
     * Shows the group chat notice text in a dialog with no title and no buttons.
     */
    private void showOverDialog() {
        MessageModel.getInstance().showDialogWithNoBtn(ChatGroupMembersActivity.this, null, getString(R.string.tv_groupchat_notice));
    }

}
