/*
 * Shows the contacts of one feed, whose id and title come from the launching intent, and lets the
 * user search them. The presenter created in initDataFromFront loads data and answers through the
 * view callbacks: showDataView or showEmptyData for the full list, and showSearchListViewData or
 * showSearchEmptyView for each search key typed. setViewListener must run after
 * onCreateContentView, because it uses the views bound there. The isSerachMode flag records which
 * list is on screen, and onResume reads it together with the static isUpdate flag to decide
 * whether to reload.
 */
package com.syvero.contact.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.syvero.contact.contract.ContactListFromWorkBenchContract;
import com.syvero.contact.presenter.ContactListFromWorkBenchPresenter;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

@NBSInstrumented
public class ContactListFromWorkBenchActivity extends BaseTitleActivity implements View.OnClickListener, ContactListFromWorkBenchContract.View {
    private EditText mSearchEditText;
    private RelativeLayout mSearchLayoutRoot;
    private LinearLayout mSearchLayout;
    private ImageView mDeleteView;
    /**
     * Indexed list of all contacts; showLetterView toggles its letter bar.
     */
    private ClassifyRecyclerView mRecyclerView;
    private LinearLayout layoutEmpty;
    private RecyclerView mSearchListView;
    private RecyclerAdapterWrapper recyclerAdapterWrapper;
    private ContactFriendAdapter mAdapter;
    private ContactCurrentPageSearchAdapter mSearchAdapter;
    /**
     * Stays "-1" only when the intent has no extras; if extras exist but lack "feedId",
     * getStringExtra sets this to null.
     */
    private String mCurrentFeedId = "-1";
    private ContactChatViewGroup contactChatGroup;
    /**
     * Public static flag that any code can set; onResume clears it and reloads, but only while no
     * search result list is shown.
     */
    public static Boolean isUpdate = false;
    private String mTitle;
    /**
     * True only while showSearchListViewData's results are on screen; each other show method sets
     * it back to false.
     */
    private Boolean isSerachMode = false;
    private TextView tvEmpty;
    /**
     * 无数据页面
     */
    private RelativeLayout mEmptyData;
    private TextView mEmptyTitle;
    private ImageView mEmptyIcon;
    private ContactListFromWorkBenchContract.Presenter mPresenter;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mSearchAdapter != null) {
                mPresenter.setSearchOnItemClick(mSearchAdapter.getItem(position));
            }
        }
    };

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            mTitle = getIntent().getStringExtra("title");
        }
        // The presenter gets the feed id read just above, so the extras must be read before this
        // line.
        mPresenter = new ContactListFromWorkBenchPresenter(this, mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        // A missing or empty title from the intent falls back to the contact_friend string
        // resource.
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        } else {
            builder.setTitle(R.string.contact_friend);
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Every view field used later by the listeners and show methods is bound here, so
        // setViewListener relies on this method having run.
        View view = View.inflate(this, R.layout.activity_contact_list_work_bench, null);
        mSearchLayoutRoot = (RelativeLayout) view.findViewById(R.id.rl_top_search);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.search_hint_view);
        mSearchEditText = (EditText) view.findViewById(R.id.search_input_et);
        mDeleteView = (ImageView) view.findViewById(R.id.et_delete);
        mRecyclerView = (ClassifyRecyclerView) view.findViewById(R.id.lv_contact_list_work_bench_contact);
        contactChatGroup = (ContactChatViewGroup) view.findViewById(R.id.contact_chat_group);
        mSearchListView = (RecyclerView) view.findViewById(R.id.lv_search_result);
        mSearchListView.setLayoutManager(new

                LinearLayoutManager(this));
        // Both adapters start with a null list; the presenter fills them later through
        // replaceList.
        mSearchAdapter = new ContactCurrentPageSearchAdapter(this, null);
        mSearchListView.setAdapter(mSearchAdapter);
        mEmptyData = (RelativeLayout) view.findViewById(R.id.rl_contact_list_work_bench_empty);
        mEmptyTitle = (TextView) view.findViewById(R.id.tv_contact_list_work_bench_empty);
        mEmptyIcon = (ImageView) view.findViewById(R.id.iv_contact_list_work_bench_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_contact_list_work_bench_text);
        layoutEmpty = (LinearLayout) view.findViewById(R.id.empty_page);
        layoutEmpty.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Called before any listeners are set, while the presenter from initDataFromFront is
        // already in place.
        mPresenter.setRefreshFrameReceiver();
        mSearchLayout.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

        tvEmpty.setOnClickListener(this);
        mSearchAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.setSearchOnItemClick(mSearchAdapter.getItem(position));
            }
        });

        // Each intercepted touch on the chat group hides the soft keyboard; false is returned in
        // every case.
        contactChatGroup.setInterceptTouchListener(new ContactChatViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent ev) {
                SysUtils.dismissKeyBoard(ContactListFromWorkBenchActivity.this);
                return false;
            }
        });
        mAdapter = new ContactFriendAdapter(this, null);
        // The friend adapter is wrapped, and the wrapper, not the adapter, is handed to the
        // indexed list.
        recyclerAdapterWrapper = new RecyclerAdapterWrapper(mAdapter);
        mRecyclerView.setWrapperAdapter(recyclerAdapterWrapper);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // Passes the adapter itself with the position, so the presenter reads the
                    // clicked item from it.
                    mPresenter.setOnItemClick(mAdapter, position);
                }
            }
        });


        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search key closes the keyboard, and returning false leaves the editor's
                // default action handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.dismissKeyBoard(ContactListFromWorkBenchActivity.this);
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The key is trimmed, so input of only spaces counts as empty: the delete icon
                // hides, and the empty key is still passed to the presenter.
                String key = editable.toString().trim();
                mDeleteView.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
                mPresenter.setAddTextChangedListener(key, mCurrentFeedId);
            }
        });
    }

    @Override
    public void initDataForActivity() {
        // First load; results come back through showDataView or showEmptyData.
        mPresenter.loadData(mCurrentFeedId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 有更新标记且不在搜索状态时，刷新列表
        if (isUpdate && !isSerachMode) {
            isUpdate = false;
            mPresenter.loadData(mCurrentFeedId);
        }
    }

    @Override
    public void setPresenter(ContactListFromWorkBenchContract.Presenter Presenter) {
        mPresenter = Presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        if (R.id.search_hint_view == view.getId()) {
            setSearchStatus();
        } else if (R.id.tv_contact_list_work_bench_text == view.getId()) {
            // Label of the empty page, whose text showEmptyData sets to the add-contact prompt.
            mPresenter.openAddContactActivity();
        } else if (R.id.et_delete == view.getId()) {
            // Clearing the text fires afterTextChanged with an empty key, which hides this delete
            // icon and hands the empty key to the presenter.
            mSearchEditText.setText("");
        }
    }

    /**
     * 设置搜索状态
     */
    private void setSearchStatus() {
        // Swaps the hint bar for the edit field, then focuses it and opens the keyboard; focusable
        // in touch mode must be set before requestFocus can take the focus.
        mSearchLayout.setVisibility(View.GONE);
        mSearchEditText.setVisibility(View.VISIBLE);
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        SysUtils.showKeyBoard(this);
    }

    @Override
    public void showDataView(List<TNPFeed> dataList) {
        isSerachMode = false;
        // A null or empty list goes to showEmptyData instead; a non-empty one shows the index
        // letters and hides both search views.
        if (dataList != null && dataList.size() > 0) {
            mRecyclerView.showLetterView(true);
            mAdapter.replaceList(dataList);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchLayoutRoot.setVisibility(View.VISIBLE);
            mEmptyData.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the search list's layout space while it is hidden.
            mSearchListView.setVisibility(View.INVISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        } else {
            showEmptyData();
        }
    }

    public void hideSearch() {
        // Hides the whole search bar, hint and edit field included.
        mSearchLayoutRoot.setVisibility(View.GONE);
    }

    @Override
    public void showSearchEmptyView(boolean isShow) {
        isSerachMode = false;
        mSearchLayoutRoot.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.INVISIBLE);
        mEmptyData.setVisibility(View.GONE);
        // True shows the no-result page in place of the full list; false brings back the full
        // list.
        if (isShow) {
            layoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    public void showEmptyData() {
        mEmptyData.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        // Unlike the search no-result page, this empty state also hides the search bar, so the
        // user cannot search an empty feed.
        mEmptyIcon.setBackgroundResource(R.drawable.icon_empty_contact);
        // The title text is read by key through the skin resource manager, not from R.string.
        mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_036"));
        tvEmpty.setText(R.string.contact_add_no_data_contact);
        hideSearch();
    }

    @Override
    public void showSearchListViewData(List<ContactFeed> feedDataList, String searchKey) {
        isSerachMode = true;
        mSearchListView.setVisibility(View.VISIBLE);
        mSearchLayoutRoot.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyData.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        // The search key is passed to the adapter before its list is replaced, so the new rows are
        // bound with the current key.
        mSearchAdapter.setSearchContent(searchKey);
        mSearchAdapter.replaceList(feedDataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a second destroy call from reaching the presenter; after this,
        // mPresenter stays null.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
