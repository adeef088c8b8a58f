/*
 * Shows the partners of my companies as a tree and lets the user search it in place.
 * initDataFromFront reads the "feedId" extra and builds the presenter with it. initDataForActivity
 * then shows a loading dialog and calls loadData. The presenter answers through showDataView,
 * showEmptyData and closeLoadingDialog. Each edit of the search field passes the trimmed key to
 * the presenter. A tap on a level-3 row opens that partner's card, and a tap on any other row
 * opens or closes it. mPresenter and the views are set up in the earlier callbacks, so they must
 * run before initDataForActivity and setViewListener.
 */
package com.syvero.companycontact.view.cooperative;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.companycontact.R;
import com.syvero.companycontact.adapter.CompanyContactCustomerTreeAdapter;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;
import com.syvero.companycontact.contract.CompanyContactCooperativeListContract;
import com.syvero.companycontact.presenter.CompanyContactCooperativeListPresenter;
import com.syvero.companycontact.router.FrameModuleRouter;
import com.syvero.companycontact.view.CompanyContactChatViewGroup;
import com.syvero.companycontact.view.customer.CompanyContactCustomerListActivity;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonPauseOnScrollListener;

import java.util.List;

/**
 * contact 合作伙伴 页面: the partners of my companies as a tree (company, partner group, partner),
 * searched in place; a partner opens its card.
 */
public class CompanyContactCooperativeListActivity extends BaseTitleActivity
        implements CompanyContactCooperativeListContract.View, View.OnClickListener {

    //我的企业名片 feedId
    private String mCurrentFeedId = "-1";
    /**
     * Built on the first showDataView and set to null in onDestroy, so it is null before data
     * arrives; the item click checks for that.
     */
    private CompanyContactCustomerTreeAdapter<TNPCooperativeCardItem> mAdapter;
    /**
     * Created in initDataFromFront with mCurrentFeedId, and released in onDestroy.
     */
    private CompanyContactCooperativeListPresenter mPresenter;
    /**
     * Its intercept listener hides the keyboard on every touch inside it.
     */
    private CompanyContactChatViewGroup contactChatGroup;
    /**
     * The search hint; tapping it swaps it for the edit field.
     */
    private View mSearchLayout;
    private EditText tvSearchEdit;
    /**
     * Visible only while the trimmed search text is not empty.
     */
    private ImageView mDeleteView;
    private ListView mListView;
    /**
     * Shown in place of the list by showEmptyData and hidden again by showDataView.
     */
    private View mEmptyLayout;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // The "-1" default survives only when there are no extras; extras without "feedId" make
        // getStringExtra return null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
        }
        // The presenter gets the same feed id that loadData receives later.
        mPresenter = new CompanyContactCooperativeListPresenter(this, mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder headerBuilder = new Header.Builder(this, layout);
        headerBuilder.setTitle(R.string.company_contact_relation_cooperative);
        headerBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return headerBuilder.build();
    }

    @Override
    public View onCreateContentView() {
        // The customer-list layout is reused for partners; the views found here are kept in fields
        // for setViewListener and the view callbacks.
        View view = View.inflate(this, R.layout.company_contact_activity_list_customer_view, null);
        contactChatGroup = (CompanyContactChatViewGroup) view.findViewById(R.id.contact_chat_group);
        mSearchLayout = view.findViewById(R.id.search_hint_view);
        tvSearchEdit = (EditText) view.findViewById(R.id.search_input_et);
        mDeleteView = (ImageView) view.findViewById(R.id.et_delete);
        mListView = (ListView) view.findViewById(R.id.lv_contact_list_contact_customer);
        mEmptyLayout = view.findViewById(R.id.empty_page);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The dialog stays up until the presenter calls closeLoadingDialog.
        showLoadingDialog(true, getResources().getString(R.string.company_contact_loading));
        mPresenter.loadData(mCurrentFeedId);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mSearchLayout.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mListView.setOnScrollListener(new ToonPauseOnScrollListener(ToonImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that come before the first data arrive are ignored.
                if (mAdapter == null) {
                    return;
                }
                // position indexes the visible rows, not the whole tree, so the node must come
                // from the list the adapter draws.
                PublicNode<TNPCooperativeCardItem> node = mAdapter.getShowNodeList().get(position);
                // Level 3 is a partner entry; companies (1) and groups (2) only open or close.
                if (node.getLevel() == 3) {
                    TNPCooperativeCardItem item = node.getData();
                    // Opens the partner's card as seen from my staff card in that company, under
                    // the partners title.
                    new FrameModuleRouter().openFrame(CompanyContactCooperativeListActivity.this, item.getMyFeedId(),
                            item.getFeedId(), getResources().getString(R.string.company_contact_relation_cooperative));
                } else {
                    mAdapter.expandOrCollapse(position);
                }
            }
        });
        tvSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input counts as empty; for example "  ab " searches
                // "ab".
                String keywords = s.toString().trim();
                mDeleteView.setVisibility(TextUtils.isEmpty(keywords) ? View.GONE : View.VISIBLE);
                // Every edit reaches the presenter, clearing included, and it then passes an empty
                // key.
                mPresenter.setAddTextChangedListener(keywords);
            }
        });
        contactChatGroup.setInterceptTouchListener(new CompanyContactChatViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                // Returns false, so the touch is not intercepted and still reaches the list.
                SysUtils.dismissKeyBoard(CompanyContactCooperativeListActivity.this);
                return false;
            }
        });
    }

    @Override
    public void showDataView(List<PublicNode<TNPCooperativeCardItem>> dataList, boolean isSearch, String searchKey) {
        // These two lines undo an earlier showEmptyData.
        mListView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        // The first data builds the adapter with the customer list's default expand level; later
        // results refresh that same adapter.
        if (mAdapter == null) {
            mAdapter = new CompanyContactCustomerTreeAdapter<>(this, dataList,
                    CompanyContactCustomerListActivity.DEFAULT_EXPAND_LEVEL_CUSTOMER);
            // The key is set before setAdapter so the first draw already uses it.
            mAdapter.setSearchKey(isSearch, searchKey);
            mListView.setAdapter(mAdapter);
        } else {
            // The key is set first so any redraw that refreshData causes uses the new key.
            mAdapter.setSearchKey(isSearch, searchKey);
            mAdapter.refreshData(dataList, CompanyContactCustomerListActivity.DEFAULT_EXPAND_LEVEL_CUSTOMER);
        }
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmptyData() {
        mListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty because the presenter is built in initDataFromFront; one passed in here is
     * ignored.
     */
    @Override
    public void setPresenter(CompanyContactCooperativeListContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the delete icon and the search hint are registered, so every other click is treated
        // as the hint.
        if (R.id.et_delete == v.getId()) {
            // Clearing fires afterTextChanged, which hides this icon and sends an empty key to the
            // presenter.
            tvSearchEdit.setText("");
        } else {
            mSearchLayout.setVisibility(View.GONE);
            tvSearchEdit.setVisibility(View.VISIBLE);
            // Both focus flags are set before requestFocus so focus and the keyboard can land on
            // the field.
            tvSearchEdit.setFocusable(true);
            tvSearchEdit.setFocusableInTouchMode(true);
            tvSearchEdit.requestFocus();
            SysUtils.showKeyBoard(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is dropped and the presenter released before the base class tears down.
        mAdapter = null;
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
