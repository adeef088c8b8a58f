/*
 * Search screen over the customer tree of one feed: it hides the standard header, shows the
 * keyboard while its views are built, and asks the presenter to load data for the feed id from the
 * intent. Each trimmed text change goes to the presenter, which answers through showDataView with
 * matching nodes and a key, or through showEmptyView. The adapter is always in search mode and
 * uses expand level 3. A tap on a level-3 node passes its data to the presenter's
 * setSelectedListItem; other nodes expand or collapse, and the cancel button hides the keyboard
 * and closes the screen.
 */
package com.syvero.companycontact.view.customer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.companycontact.R;
import com.syvero.companycontact.adapter.CompanyContactCustomerTreeAdapter;
import com.syvero.companycontact.bean.CustomerEntity;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.companycontact.contract.CompanyContactCustomerSearchContract;
import com.syvero.companycontact.presenter.CompanyContactCustomerSearchPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;

import java.util.List;

public class CompanyContactCustomerSearchActivity
        extends BaseTitleActivity implements CompanyContactCustomerSearchContract.View {
    private CompanyContactCustomerSearchContract.Presenter mPresenter;
    private ClearEditText mEtSearch;
    private TextView mCancelBtn;
    private TextView mTvNotice;
    private LinearLayout mEmptyView;
    private ListView mListView;
    /**
     * Raw-typed tree adapter, created on the first showDataView and reused afterwards; taps are
     * ignored while it is null.
     */
    private CompanyContactCustomerTreeAdapter mAdapter;
    private View mView;

    private String mFeedId;


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras, mFeedId stays null when it is passed to loadData.
        if ((getIntent() != null)&&(getIntent().getExtras()!= null)) {
            mFeedId = getIntent().getStringExtra("feedId");
        }
        // Unlike the list screen's presenter, this one is built without the feed id, which it only
        // receives through loadData.
        mPresenter = new CompanyContactCustomerSearchPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder headerBuilder = new Header.Builder(this, layout);
        // The header container is hidden, because the layout has its own search field and cancel
        // button.
        layout.setVisibility(View.GONE);
        return headerBuilder.build();
    }

    @Override
    public View onCreateContentView() {
        mView = View.inflate(this, R.layout.company_contact_activity_colleague_search, null);
        mEtSearch = (ClearEditText) mView.findViewById(R.id.et_contact_main_search);
        mCancelBtn = (TextView) mView.findViewById(R.id.tv_contact_main_search_cancel);
        mTvNotice = (TextView) mView.findViewById(R.id.tv_contact_main_search_notice);
        mTvNotice.setText(getResources().getString(R.string.company_contact_send_chat_search_result));
        mEmptyView = (LinearLayout)mView.findViewById(R.id.ll_contact_main_search_empty_view);
        mListView = (ListView) mView.findViewById(R.id.lv_activity_contact_colleague_search);
        // The keyboard is requested while the content view is still being built, so typing can
        // start at once.
        SysUtils.showKeyBoard(this);
        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.loadData(mFeedId);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard; returning false keeps the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.dismissKeyBoard(CompanyContactCustomerSearchActivity.this);
                }
                return false;
            }
        });
        //取消
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The keyboard is dismissed before finish, so it does not stay open over the
                // previous screen.
                SysUtils.dismissKeyBoard(CompanyContactCustomerSearchActivity.this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //点击条目
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if(mAdapter != null) {
                    List<PublicNode<TNPCustomerCardItem>> nodeList = mAdapter.getShowNodeList();
                    // Position indexes only the nodes the adapter currently shows, so collapsed
                    // children are skipped.
                    PublicNode<TNPCustomerCardItem> publicNode = nodeList.get(position);
                    //查看点击最后一层条目
                    if (publicNode.getLevel() == 3) {
                        // The selected leaf's data goes to the presenter instead of being opened
                        // here.
                        mPresenter.setSelectedListItem(publicNode.getData());
                    } else {
                        mAdapter.expandOrCollapse(position);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //search
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so "  abc " is sent as "abc" and whitespace alone is sent as
                // "".
                String keywords= s.toString().trim();
                mPresenter.setAddTextChangedListener(keywords);
            }
        });
    }

    @Override
    public void showDataView(List<PublicNode<TNPCustomerCardItem>> datas, String search) {
        // Every result shows the list again and hides the empty view that showEmptyView may have
        // shown.
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (mAdapter == null) {
            // The expand level is 2 + 1 = 3, one more than the list screen uses; search mode is
            // always on.
            mAdapter = new CompanyContactCustomerTreeAdapter<>(this, datas, CompanyContactCustomerListActivity.DEFAULT_EXPAND_LEVEL_CUSTOMER +1);
            mAdapter.setSearchKey(true, search);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setSearchKey(true, search);
            // The key is set again before refreshData, so both paths pass the adapter the latest
            // search key.
            mAdapter.refreshData(datas, CompanyContactCustomerListActivity.DEFAULT_EXPAND_LEVEL_CUSTOMER +1);
        }
    }

    @Override
    public void showEmptyView() {
        // Hides the list and shows the empty view; the next showDataView reverses this.
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(CustomerEntity cardItem,int position, View view) {

    }

    @Override
    public void setPresenter(CompanyContactCustomerSearchContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onDestroy() {
        // Here the base class is destroyed first, and only then are the view reference cleared and
        // the presenter torn down.
        super.onDestroy();
        mView = null;
        mPresenter.onDestroyPresenter();
    }
}
