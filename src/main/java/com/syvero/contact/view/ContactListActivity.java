/*
 * Shows a contact list screen whose behaviour depends on the "source" intent extra. With 11, the
 * list has no letter index, no section headers and no footer, and a long press offers deletion;
 * otherwise a long press on a contact or staff card offers save-phone and edit. Intent extras are
 * read into fields and passed to a ContactListPresenter, which loads data on each resume and
 * drives the screen through the view-contract methods here. A search header feeds a separate
 * result list with its own adapter. A tap in either list sends the feed to the presenter, and
 * closeActivity returns a feed to the caller as an OK result.
 */
package com.syvero.contact.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactCurrentPageSearchAdapter;
import com.syvero.contact.adapter.ContactFriendAdapter;
import com.syvero.contact.config.ContactConfig;
import com.syvero.contact.contract.ContactListContract;
import com.syvero.contact.presenter.ContactListPresenter;
import com.syvero.contact.util.ContactToolUtil;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友模块最近联系人和好友界面
 */
@NBSInstrumented
@SuppressWarnings(
        {"rawtypes", "unchecked"})
public class ContactListActivity extends BaseTitleActivity implements View.OnClickListener, ContactListContract.View {
    private TextView cancel;
    public static final int DEFAULT_CASE = 0;
    // Stays "-1" when the intent has no extras; otherwise it takes the "feedId" extra, which is
    // null if that key is absent.
    private String mCurrentFeedId = "-1";//当前feedId
    private ContactListContract.Presenter mPresenter;
    // Built lazily by showFooterView for a non-empty list and set back to null for an empty one;
    // setListAdapter adds it to the wrapper except in mode 11.
    private ContactFooterView footerView = null;
    // Set true when the search header opens; while true, showDataView leaves visibility alone, so
    // a reload does not bring the list back over the search.
    private boolean mSearchMode = false;
    // 0 when the intent has no extras, else the "source" extra (default 1); 1 and 11 pick
    // different titles, empty pages and long-press actions.
    private int mType;//判断跳转页面类型；
    private String mTitle;


    // region 布局试图声明
    private View mView;
    private LinearLayout mLlSearch, mLlEmpty;
    private EditText mSearchEditView;
    private ClassifyRecyclerView mRecyclerView;
    // Main-list adapter, created on the first setListViewData call and reused for later loads.
    private ContactFriendAdapter mAdapter;
    private View mLine;

    //current search views
    private View mSearchLayout,search_header;
    private ClearEditText search_et;
    private View searchView;
    private RecyclerView search_result_view;
    private RelativeLayout mEmptySearch;
    // Search-result adapter, created in initView before any data exists.
    private ContactCurrentPageSearchAdapter sAdapter;

    // empty search layout
    private TextView mEmptyTitle;
    private ImageView mEmptyIcon;

    //empty page
    private View mEmptyLayout;
    private ImageView mEmptyImage;
    private TextView mEmptyText;

    private TextView mEmptyContentTitle;
    private TextView mEmptyContentInfo;
    // endregion

    //点击选中列表项
    private AdapterView.OnItemClickListener mAdapterItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view,position,this);
            // The feed comes from the main adapter; a null feed or a released presenter means the
            // tap is ignored.
            TNPFeed feed = (TNPFeed) mAdapter.getItem(position);
            if (feed != null) {
                if (mPresenter != null) {
                    mPresenter.setSelectedListItem(feed);
                }
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    //长按列表项弹窗
    AdapterView.OnItemLongClickListener mAdapterItemLongClick =
            new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    // Outside mode 11 the item goes to ItemLongClickListener, in mode 11 to the
                    // delete dialog; both need the content view and a non-null item at that
                    // position.
                    if (mType != 11 && mView != null) {
                        if (mAdapter.getList().get(position) != null) {
                            if (mAdapter.getList().get(position) != null) {
                                ItemLongClickListener(mAdapter.getList().get(position), position, view);
                            }
                        }
                    }
                    if (mType == 11 && mView != null) {
                        if (mAdapter.getList().get(position) != null) {
                            WarnDelContact(mAdapter.getList().get(position));
                        }
                    }
                    // Reported as handled in every case, even when no dialog opens.
                    return true;
                }
            };

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Extras are read only when a bundle exists; for example an intent with extras but no
        // "source" key gives mType 1, while an intent with no extras leaves mType at 0.
        if (null != getIntent() && null != getIntent().getExtras()) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            mType = getIntent().getIntExtra("source", 1);
            mTitle = getIntent().getStringExtra("title");
        }
        // Built from the values just read, so setViewListener, onResume and the dialogs can call
        // it.
        mPresenter = new ContactListPresenter(this, mCurrentFeedId, mType);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The spinner stays up until the presenter calls closeLoadingDialog.
        showLoadingDialog(true,getResources().getString(R.string.contact_loading));
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        // A non-empty "title" extra is used in every mode; without it, mode 11 uses the
        // recent-contacts string and every other mode the friend string.
        if (!TextUtils.isEmpty(mTitle)) {
            if (mType == 1) {
                builder.setTitle(mTitle);
            } else if (mType == 11) {
                builder.setTitle(mTitle);
            } else {
                builder.setTitle(mTitle);
            }
        } else {
            if (mType == 1) {
                builder.setTitle(R.string.contact_friend);
            } else if (mType == 11) {
                builder.setTitle(R.string.contact_recent);
            } else {
                builder.setTitle(R.string.contact_friend);
            }
        }
        builder.setBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Hides the soft keyboard before the screen closes.
                SysUtils.dismissKeyBoard(ContactListActivity.this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        initView();
        return mView;
    }

    private void initView() {
        // Created first so the result list can be given this adapter at the end of initView.
        sAdapter = new ContactCurrentPageSearchAdapter(this, null);
        mView = View.inflate(this, R.layout.activity_contact_list_view, null);
        mLine = mView.findViewById(R.id.id_line);
        mLlSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view);
        mSearchEditView = (EditText) mView.findViewById(R.id.search_input_et);
        // The edit field inside the hint bar stays hidden; typing happens in search_et inside the
        // search header.
        mSearchEditView.setVisibility(View.GONE);
        mRecyclerView = (ClassifyRecyclerView) mView.findViewById(R.id.lv_contact_list_contact);
        mEmptySearch = (RelativeLayout) mView.findViewById(R.id.rl_contact_list_empty);
        mEmptyTitle = (TextView) mView.findViewById(R.id.tv_contact_list_empty);
        mEmptyIcon = (ImageView) mView.findViewById(R.id.iv_contact_list_empty);
        mEmptyLayout = mView.findViewById(R.id.empty_page);
        // Kept hidden until showEmptyData runs for mode 1.
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyImage = (ImageView) mEmptyLayout.findViewById(R.id.iv_contact_main_detail_empty);
        mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        mEmptyContentTitle= (TextView)mEmptyLayout.findViewById(R.id.contact_empty_title);
        mEmptyContentInfo =  (TextView)mEmptyLayout.findViewById(R.id.contact_empty_info);
        mLlEmpty = (LinearLayout) mView.findViewById(R.id.ll_empty);
        mLlEmpty.setVisibility(View.VISIBLE);
        // Mode 11 drops the letter index beside the list.
        if (mType == 11) {
            mRecyclerView.showLetterView(false);
        }


        //new search layout
        mSearchLayout = mView.findViewById(R.id.rl_top_search);
        search_header = mView.findViewById(R.id.search_header);
        cancel = (TextView)mView.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        search_et = (ClearEditText)mView.findViewById(R.id.search_et);
        searchView = mView.findViewById(R.id.searchView);
        search_result_view = (RecyclerView)mView.findViewById(R.id.search_result_view);

        // A RecyclerView needs a layout manager before it can lay out the search results.
        search_result_view.setLayoutManager(new LinearLayoutManager(this));
        search_result_view.setAdapter(sAdapter);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        super.onPermissionGranted(permissions);
        if (mPresenter != null) {
            // Any granted permission triggers the presenter's save-phone step; the granted list
            // itself is not checked here.
            mPresenter.savePhone();
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mEmptySearch.setOnClickListener(this);
        searchView.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        // The presenter registers its refresh receiver here, which needs mPresenter from
        // initDataFromFront.
        mPresenter.setRefreshFrameReceiver();
        mEmptyText.setOnClickListener(this);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so "  ab " searches for "ab" while "   " counts as empty.
                String key = s.toString().trim();
                if(!TextUtils.isEmpty(key)){
                    mPresenter.searchData(key);
                }else{
                    // With an empty key, the result list and the empty-search panel are hidden
                    // when the main list has items; otherwise the empty page for the current mode
                    // is shown again.
                    if(mAdapter != null && mAdapter.getItemCount() > 0){
                        searchView.setVisibility(View.GONE);
                        mEmptySearch.setVisibility(View.GONE);
                    }else{
                        showEmptyData(mType,false);
                    }
                }
            }
        });
        // Taps in the search results go through the same selection path as the main list.
        sAdapter.setOnItemClickListener(searchclick);
    }

    private AdapterView.OnItemClickListener searchclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view,position,this);
            // The position indexes the search-result adapter, not the main list.
            TNPFeed feed = (TNPFeed) sAdapter.getItem(position);
            if (feed != null) {
                if (mPresenter != null) {
                    mPresenter.setSelectedListItem(feed);
                }
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so coming back from another screen reloads
        // the list for the same mode and feed id.
        mPresenter.loadData(mType, mCurrentFeedId);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // empty_text is the add button on the mode-1 empty page.
        if (R.id.empty_text == v.getId()) {
            mPresenter.openAddContactActivity();
        } else if (R.id.search_hint_view == v.getId() && mAdapter!= null && mAdapter.getItemCount() > 0 ) {
            mSearchLayout.setVisibility(View.GONE);
            search_header.setVisibility(View.VISIBLE);
            search_et.requestFocus();
            showOrHideSoft(true);
            mSearchMode = true;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //长按弹出保存电话和编辑选项
    public void ItemLongClickListener(final TNPFeed feed, int position, final View itemView) {
        // Only ContactFeed and TNPStaffCardItem get a dialog, and both branches build the same two
        // rows; other feed types are ignored.
        if (feed instanceof ContactFeed) {
            final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<String>();
            dataList.add(getString(R.string.save_phone));
            dataList.add(getString(R.string.edit));
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                        final long id) {
                    NBSEventTraceEngine.onItemClickEnter(view,position,this);
                    dialog.dismiss();
                    // Here position is the dialog row (0 save phone, 1 edit), which shadows the
                    // list position, so that row index is what the presenter receives.
                    mPresenter.setContactSavePhone(feed, position, itemView);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            dialog.show();
        } else if (feed instanceof TNPStaffCardItem) {
            final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<String>();
            dataList.add(getString(R.string.save_phone));
            dataList.add(getString(R.string.edit));
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view,position,this);
                    dialog.dismiss();
                    // Same as the contact branch: the dialog row index, not the list position, is
                    // passed on.
                    mPresenter.setContactSavePhone(feed, position, itemView);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            dialog.show();
        }
    }

    /**
     * 弹出删除联系人的弹窗
     */
    public void WarnDelContact(final TNPFeed feed) {
        final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.delete));
        list.add(getResources().getString(R.string.cancel));
        dialog.setItemData(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view,position,this);
                // Row 0 is the delete entry added first; row 1, cancel, only closes the dialog.
                if (0 == position) {
                    if (null != feed) {
                        // The mode and current feed id go along so the presenter can act on the
                        // right list.
                        mPresenter.DelRecentContact(feed, mType,mCurrentFeedId);
                    }
                }
                dialog.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        dialog.show();
    }

    public void showDataView() {
        // In search mode nothing changes, so the search header and results stay in front.
        if(!mSearchMode){
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mEmptySearch.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    //监听触屏事件，隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; every event is still passed to super, so taps keep reaching
        // the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ContactToolUtil.isShouldHideKeyboard(v, ev)) {
                showOrHideSoft(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //隐藏或显示键盘
    public void showOrHideSoft(boolean isShow) {
        if (isShow) {
           SysUtils.showKeyBoard(ContactListActivity.this);
        } else {
           SysUtils.dismissKeyBoard(ContactListActivity.this);
        }
    }

    // region view的回调函数，给presenter使用

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setListViewData(List<TNPFeed> mDataList) {
        // Shows the list and refreshes the footer count, then either builds the adapter once with
        // its listeners (no headers in mode 11) or swaps data into the existing one with
        // highlighting turned off.
        showDataView();
        // Runs before setListAdapter so the footer already exists when the wrapper first adds it.
        showFooterView(mDataList, mType);
        if (mAdapter == null) {
            mAdapter = new ContactFriendAdapter(this, mDataList);
            mAdapter.setOnItemClickListener(mAdapterItemClick);
            mAdapter.setOnItemLongClickListener(mAdapterItemLongClick);
            mAdapter.setChangeBackground(true);
            if (mType == 11) {
                mAdapter.setHeaderVisible(false);
            }
            setListAdapter(mAdapter);
        } else {
            mAdapter.setSearchHighLight(false);
            mAdapter.replaceList(mDataList);
        }
    }

    //设置适配器给RecyclerView
    public void setListAdapter(ContactFriendAdapter adapter) {
        // The wrapper is built once, around the first adapter passed in.
        if (recyclerAdapterWrapper == null) {
            recyclerAdapterWrapper = new RecyclerAdapterWrapper(adapter);
        }
        mRecyclerView.setWrapperAdapter(recyclerAdapterWrapper);
        // Mode 11 gets no footer; other modes add footerView, built by showFooterView when the
        // list was non-empty.
        if (mType != 11) {
            recyclerAdapterWrapper.addFootView(footerView);
        }
    }

    private RecyclerAdapterWrapper recyclerAdapterWrapper;

    public void showFooterView(List<TNPFeed> contactList, int type) {
        if (contactList != null && contactList.size() > 0) {
            if (footerView == null) {
                footerView = new ContactFooterView(this);
            }
            // The presenter derives the footer text from the list and mode; the number row is made
            // visible each time.
            String footerViewText = mPresenter.getFooterViewText(contactList, type);
            footerView.getNumberLayout().setVisibility(View.VISIBLE);
            footerView.getNumberText().setText(footerViewText);
        } else {
            footerView = null;
        }
    }

    //current search result data view
    @Override
    public void showSearchResultView(List<ContactFeed> contactList, String key) {
        // Results show only for a non-empty list and a non-empty key; any other input hides the
        // results and shows the empty-search panel.
        if(contactList != null && contactList.size() > 0 && !TextUtils.isEmpty(key)){
            sAdapter.setSearchContent(key);
            sAdapter.replaceList(contactList);
            searchView.setVisibility(View.VISIBLE);
            mEmptySearch.setVisibility(View.GONE);
        }else{
            searchView.setVisibility(View.GONE);
            mEmptySearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyData(int type, boolean isSearch) {
        // The list, hint bar and divider are hidden for every type; types other than 1 and 11 show
        // no empty view.
        mRecyclerView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        if (1 == type) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                setBitmapResource(mEmptyImage, R.drawable.icon_contact_not_open_phonebook_new);
                mEmptyText.setText(R.string.contact_friend_add);
                mEmptyContentTitle.setText(R.string.contact_friend_find);
                mEmptyContentInfo.setText(R.string.contact_friend_find_info);
        } else if (11 == type) {
                // Mode 11 reuses the empty-search panel with the recent-contacts icon and text
                // instead of the empty page.
                mEmptySearch.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                setBitmapResource(mEmptyIcon, R.drawable.icom_contact_recent_empty);
                mEmptyTitle.setText(R.string.contact_no_contact_anyone_new);
        }
    }

    private void setBitmapResource(ImageView mImageView, int drawableId) {
        mImageView.setImageResource(drawableId);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showTextViewPrompt(this, msg);
        }
    }

    /**
     * 返回选中的联系人并关闭页面
     *
     * @param obj
     */
    @Override
    public void closeActivity(Object obj) {
        // obj must be a TNPFeed or null; any other type throws ClassCastException.
        TNPFeed feed = (TNPFeed) obj;
        Intent intent = new Intent();
        // The caller reads the feed under ContactConfig.CONTACT_FEED from the result intent.
        intent.putExtra(ContactConfig.CONTACT_FEED, feed);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All activity results are handed to the presenter after the base class handles them.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    protected void setTextStyle(int layoutGravity, int textSize, int textColor, int bg) {
        // Styles only an existing adapter; calling this before the first setListViewData has no
        // effect.
        if (mAdapter != null) {
            mAdapter.setLayoutGravity(layoutGravity);
            mAdapter.setItemTextSize(textSize);
            mAdapter.setTextColor(textColor);
            mAdapter.setTextBackground(bg);
        }
    }

    // 基类方法

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(ContactListContract.Presenter presenter) {
        // Replaces the presenter built in initDataFromFront.
        mPresenter = presenter;
    }

    /**
     * 获取Context
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView = null;
        // The presenter is told to release its resources before the reference is dropped; the
        // item-click handlers check mPresenter for null.
        mPresenter.onDestroyPresenter();
        mPresenter = null;
    }

    //endregion
}
