/*
 * Shows the customer contacts of one feed as a tree list that can expand and collapse, with a
 * search box above it. The feed id comes from the launching intent and is handed to the presenter.
 * The presenter is created in initDataFromFront and then used by initDataForActivity, the
 * listeners and onDestroy, so that step must run first. The presenter reports back through
 * showDataView, showEmptyData and closeLoadingDialog, and each trimmed change to the search text
 * is forwarded to it. Tapping a level-3 node opens a frame or an address-book detail, depending on
 * the item's type; tapping any other node toggles it.
 */
package com.syvero.companycontact.view.customer;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.companycontact.R;
import com.syvero.companycontact.adapter.CompanyContactCustomerTreeAdapter;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.companycontact.contract.CompanyContactCustomerListContract;
import com.syvero.companycontact.presenter.CompanyContactCustomerListPresenter;
import com.syvero.companycontact.router.AddressBookModuleRouter;
import com.syvero.companycontact.router.FrameModuleRouter;
import com.syvero.companycontact.view.CompanyContactChatViewGroup;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonPauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * contact 我的服务企业-联系人 页面
 */
@NBSInstrumented
public class CompanyContactCustomerListActivity extends BaseTitleActivity implements CompanyContactCustomerListContract.View, View.OnClickListener{
    /**
     * Expand level given to the tree adapter on both creation and refresh; the search screen
     * passes this value plus one, that is 3.
     */
    public static final int DEFAULT_EXPAND_LEVEL_CUSTOMER= 2;
    //我的企业名片 feedId
    private String mCurrentFeedId= "-1";
    /**
     * Created on the first showDataView and reused afterwards; while it is null, list taps do
     * nothing.
     */
    private CompanyContactCustomerTreeAdapter<TNPCustomerCardItem> mAdapter;
    private CompanyContactCustomerListPresenter mPresenter;
    //搜索框
    private CompanyContactChatViewGroup contactChatGroup;
    /**
     * Search hint row, shown until it is tapped, at which point setSearchTextView swaps it for the
     * edit field.
     */
    private LinearLayout mSearchLayout;
    private EditText tvSearchEdit;
    /**
     * Clear button, visible only while the trimmed search text is non-empty.
     */
    private ImageView mDeleteView;
    //专属客服listView
    private ListView mListView;
    //专属客服的空页面
    private View mCustomerEmptyLayout;
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras, the id keeps its default "-1"; with extras, it takes whatever the
        // "feedId" extra holds.
        if ((getIntent() != null)&&(getIntent().getExtras()!= null)) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
        }
        // The presenter receives the feed id here and again through loadData in
        // initDataForActivity.
        mPresenter = new CompanyContactCustomerListPresenter(this, mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder headerBuilder = new Header.Builder(this, layout);
        headerBuilder.setTitle(R.string.company_contact_relation_customer);
        headerBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return headerBuilder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.company_contact_activity_list_customer_view, null);
        contactChatGroup = (CompanyContactChatViewGroup) view.findViewById(R.id.contact_chat_group);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.search_hint_view);
        tvSearchEdit = (EditText) view.findViewById(R.id.search_input_et);
        mDeleteView = (ImageView) view.findViewById(R.id.et_delete);
        // The edit field starts hidden and only appears after the hint row is tapped.
        tvSearchEdit.setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.lv_contact_list_contact_customer);
        mCustomerEmptyLayout = view.findViewById(R.id.empty_page);
        // The empty page stays hidden until the presenter calls showEmptyData.
        mCustomerEmptyLayout.setVisibility(View.GONE);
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
        // Hands list scroll events to the image loader's pause-on-scroll listener.
        mListView.setOnScrollListener(new ToonPauseOnScrollListener(ToonImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if(mAdapter != null) {
                    List<PublicNode<TNPCustomerCardItem>> nodeList = mAdapter.getShowNodeList();
                    // Position indexes only the nodes the adapter currently shows, so children of
                    // collapsed nodes are not counted.
                    PublicNode<TNPCustomerCardItem> publicNode = nodeList.get(position);
                    //查看点击最后一层条目
                    if (publicNode.getLevel() == 3) {
                        TNPCustomerCardItem cardItem = publicNode.getData();
                        if(TextUtils.equals(cardItem.getType(), "3")){
                            openFrame(cardItem);
                        }else if(TextUtils.equals(cardItem.getType(), "4")){
                            openFrame(cardItem);
                        }else if(TextUtils.equals(cardItem.getType(), "5")){
                            // Type "5" passes status "1" and type "6" passes "0"; a null customer
                            // name becomes "". Any other type at level 3 does nothing.
                            openPhone("1", cardItem.getCustPhone(), cardItem.getCustName() != null?cardItem.getCustName() : "");
                        }else if(TextUtils.equals(cardItem.getType(), "6")){
                            openPhone("0", cardItem.getCustPhone(), cardItem.getCustName() != null?cardItem.getCustName() : "");
                        }
                    } else {
                        mAdapter.expandOrCollapse(position);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        setSearchListener();
        // Every intercepted touch hides the keyboard; returning false lets the touch still reach
        // the child views.
        contactChatGroup.setInterceptTouchListener(new CompanyContactChatViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                SysUtils.dismissKeyBoard(CompanyContactCustomerListActivity.this);
                return false;
            }
        });
    }

    /**
     * Wraps the single phone number in a one-element list and opens the address-book detail,
     * titled with the customer-name string.
     */
    private void openPhone(String status, String custPhone, String name){
        AddressBookBean bean = new AddressBookBean();
        bean.setStatus(status);
        List<String> contactList = new ArrayList<>();
        contactList.add(custPhone);
        bean.setPhoneList(contactList);
        bean.setName(name);
        AddressBookModuleRouter addressBookModuleRouter = new AddressBookModuleRouter();
        addressBookModuleRouter.openAddressBookDetail(this, bean, getResources().getString(R.string.company_contact_customer_name));
    }

    /**
     * Opens the frame from the item's own feed id and its my-feed id, with the same title string
     * as openPhone.
     */
    private void openFrame(TNPCustomerCardItem cardItem){
        FrameModuleRouter frameModuleRouter = new FrameModuleRouter();
        frameModuleRouter.openFrame(this, cardItem.getMyFeedId(), cardItem.getFeedId(), getResources().getString(R.string.company_contact_customer_name));
    }

    @Override
    public void showDataView(List<PublicNode<TNPCustomerCardItem>> showTree, boolean isSearch, String searchKey) {
        // Every result, including a search result, shows the list again and hides the empty page
        // that showEmptyData may have shown.
        mListView.setVisibility(View.VISIBLE);
        mCustomerEmptyLayout.setVisibility(View.GONE);
        // On the first call the adapter is built and attached; later calls update the search key
        // and refresh the existing adapter, so the list keeps the same adapter.
        if (mAdapter == null) {
            if(isSearch){
                //search
                mAdapter = new CompanyContactCustomerTreeAdapter<>(this, showTree, DEFAULT_EXPAND_LEVEL_CUSTOMER);
                mAdapter.setSearchKey(isSearch, searchKey);
                mListView.setAdapter(mAdapter);
            }else{
                mAdapter = new CompanyContactCustomerTreeAdapter<>(this, showTree, DEFAULT_EXPAND_LEVEL_CUSTOMER);
                mAdapter.setSearchKey(isSearch, searchKey);
                mListView.setAdapter(mAdapter);
            }
        } else {
            mAdapter.setSearchKey(isSearch, searchKey);
            mAdapter.refreshData(showTree, DEFAULT_EXPAND_LEVEL_CUSTOMER);
        }
    }

    private void setSearchListener(){
        tvSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard; returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.dismissKeyBoard(CompanyContactCustomerListActivity.this);
                }
                return false;
            }
        });
        tvSearchEdit.addTextChangedListener(new TextWatcher() {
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
                // Trimming makes whitespace-only input count as empty: "  " becomes "", which
                // hides the clear button.
                String keywords= s.toString().trim();
                mDeleteView.setVisibility(TextUtils.isEmpty(keywords)? View.GONE: View.VISIBLE);
                // Every change, including clearing to "", is passed to the presenter.
                mPresenter.setAddTextChangedListener(keywords);
            }
        });
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmptyData(){
        // Hides the list and shows the empty page; showDataView reverses this.
        mListView.setVisibility(View.GONE);
        mCustomerEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(CompanyContactCustomerListContract.Presenter presenter) {

    }

    /**
     * 搜索框显示并开启键盘
     */
    public void setSearchTextView(){
        mSearchLayout.setVisibility(View.GONE);
        tvSearchEdit.setVisibility(View.VISIBLE);
        // The field is made focusable before requestFocus, because an unfocusable view does not
        // take focus.
        tvSearchEdit.setFocusable(true);
        tvSearchEdit.setFocusableInTouchMode(true);
        tvSearchEdit.requestFocus();
        SysUtils.showKeyBoard(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only mSearchLayout and mDeleteView use this listener. Clearing the text fires
        // afterTextChanged, which hides the clear button and sends "" to the presenter.
        if(R.id.et_delete == v.getId()){
            //删除按钮
            tvSearchEdit.setText("");
        } else {
            //点击搜索,搜索框可用
            setSearchTextView();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // The adapter is dropped before the presenter is torn down and before the base class runs
        // its own destroy.
        mAdapter = null;
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

}
