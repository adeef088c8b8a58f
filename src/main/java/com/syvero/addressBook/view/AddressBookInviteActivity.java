/*
 * Lists address-book contacts that can be invited, lets the user tick up to MaxInviteNum of them,
 * search them, and send one batch invite from the header's right button. initDataForActivity asks
 * the presenter to load the list, and showAddressBookData is the View callback that fills the main
 * adapter. Search text goes through mSubject, is debounced and then reaches presenter.searchData;
 * showSearchResultView fills the search panel, and tapping a result goes to
 * presenter.setIinvietContactStatus, with setContactInviteStatus as the callback that ticks the
 * matching row and clears the search. The presenter holds the selection count
 * (getBatchInvite/setBatchInvite), and setInviteNum reflects it in the header. A result for
 * RETURN_CODE resets the search, the count and every tick.
 */
package com.syvero.addressBook.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.addressBook.R;
import com.syvero.addressBook.adapter.AddressBookInviteAdapter;
import com.syvero.addressBook.adapter.AddressBookInviteSearchAdapter;
import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.addressBook.presenter.AddressBookInvitePresenter;
import com.syvero.addressBook.util.AddressBookToolUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Describe: 可邀请通讯录展示控件
 */
@NBSInstrumented
public class AddressBookInviteActivity extends BaseTitleActivity implements AddressBookInviteContract.View, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Main list of invitable contacts, backed by mAdapter once showAddressBookData first runs.
     */
    private ClassifyRecyclerView mListView;
    /**
     * Shows tv_notice's message either for an empty list or for a search with no results.
     */
    private View empty_view;//展示没有可邀请通讯录数据View
    private TextView tv_notice;
    private View ll_address_book_list_search;//搜索View
    private View search_header;
    private AddressBookInviteAdapter mAdapter;
    private AddressBookInvitePresenter mPresenter;
    private AddressBookInviteSearchAdapter sAdapter;

    private TextView cancel;

    /**
     * Request code whose result, in onActivityResult, resets all selections and the header button.
     */
    private int RETURN_CODE = 1005;
    //一次最多可选择邀请的联系人数
    private int MaxInviteNum = 20;


    private ClearEditText search_et;
    private View searchView;
    private RecyclerView search_result_view;

    /**
     * Carries each non-empty trimmed search key from the text watcher to the debounced pipeline
     * built in delaySearch.
     */
    private PublishSubject<String> mSubject = PublishSubject.create();

    @Override
    public Header onCreateHeader(RelativeLayout header) {
        Header.Builder builder = new Header.Builder(this, header);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                AddressBookInviteActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle(R.string.address_book_invite_title);
        builder.setRightButton(R.string.address_book_send_invite,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Acts only when the presenter reports at least one selected contact; the
                        // loading dialog is shown before the presenter is asked for batch
                        // invitation info.
                        if (mPresenter != null && mPresenter.getBatchInvite() > 0) {
                            showLoadingDialog(true);
                            mPresenter.getBatchInvitationInfo();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The send button starts grey and disabled until setInviteNum receives a positive count.
        mHeader.getRightButton().setTextColor(getResources().getColor(R.color.c8));
        mHeader.setRightBtnEnable(false);
        mPresenter = (AddressBookInvitePresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AddressBookInvitePresenter.class, this);

        // Created with a null list; showSearchResultView supplies its contents and search key.
        sAdapter = new AddressBookInviteSearchAdapter(this, null);
        View contentView = View.inflate(this, R.layout.activity_address_book_invite, null);
        mListView = (ClassifyRecyclerView) contentView.findViewById(R.id.contacts_newfriend_listview);

        empty_view = contentView.findViewById(R.id.empty_view);
        tv_notice = (TextView) contentView.findViewById(R.id.tv_notice);
        ll_address_book_list_search = contentView.findViewById(R.id.ll_address_book_list_search);
        search_header = contentView.findViewById(R.id.search_header);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);

        search_et = (ClearEditText) contentView.findViewById(R.id.search_et);
        searchView = contentView.findViewById(R.id.searchView);
        search_result_view = (RecyclerView) contentView.findViewById(R.id.search_result_view);
        search_result_view.setLayoutManager(new LinearLayoutManager(this));
        search_result_view.setAdapter(sAdapter);
        return contentView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Subscribing before the text watcher is attached matters, since a PublishSubject drops
        // items emitted while it has no subscriber.
        delaySearch();
        empty_view.setOnClickListener(this);
        ll_address_book_list_search.setOnClickListener(this);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keys are trimmed, so whitespace-only input counts as empty: the search panel
                // hides and the empty notice appears only when the main list has no items.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    queryWithRxJava(key);
                } else {
                    searchView.setVisibility(View.GONE);
                    if (mAdapter != null && mAdapter.getItemCount() > 0) {
                        empty_view.setVisibility(View.GONE);
                    } else {
                        tv_notice.setText(R.string.address_book_list_empty_info);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        sAdapter.setOnItemClickListener(searchclick);
    }

    /**
     * Handles taps in the search panel; position indexes sAdapter's list, not the main list.
     */
    private AdapterView.OnItemClickListener searchclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            AddressBookExtendBean bean = (AddressBookExtendBean) sAdapter.getItem(position);
            if (mPresenter != null) {
                mPresenter.setIinvietContactStatus(bean);
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    private void queryWithRxJava(String newText) {
        mSubject.onNext(newText);
    }

    /**
     * debounce emits only after 500 ms without new text, so typing "a", "ab", "abc" in quick
     * succession sends just "abc"; observeOn delivers that key to the presenter on the main
     * thread.
     */
    private void delaySearch() {
        mSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String key) {
                        if (mPresenter != null) {
                            mPresenter.searchData(key);
                        }
                    }
                })
                .subscribe();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The presenter's loaded list is expected through showAddressBookData.
        showLoadingDialog(false);
        mPresenter.loadInviteData();
    }

    @Override
    public void showAddressBookData(List<AddressBookExtendBean> contents) {
        // The first call builds the adapter and attaches the item listener; later calls only swap
        // contents, keeping that listener.
        if (mAdapter == null) {
            mAdapter = new AddressBookInviteAdapter(this, contents);
            mAdapter.setOnItemClickListener(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceList(contents);
        }
        if (mAdapter.getItemCount() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            tv_notice.setText(R.string.address_book_list_empty_info);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInviteNum(int len) {
        // With len 3, the string address_book_send_invite_num is formatted with "3" and the button
        // is enabled in the theme colour; 0 or below restores the plain label, grey colour and
        // disabled state.
        if (len > 0) {
            String str = getString(R.string.address_book_send_invite_num);
            str = String.format(str, String.valueOf(len));
            mHeader.getRightButton().setText(str);
            mHeader.getRightButton().setTextColor(ThemeUtil.getTitleBarRightTxtColor());
            mHeader.setRightBtnEnable(true);
        } else {
            mHeader.getRightButton().setText(getString(R.string.address_book_send_invite));
            mHeader.getRightButton().setTextColor(getResources().getColor(R.color.c8));
            mHeader.getRightButton().setClickable(false);
            mHeader.setRightBtnEnable(false);
        }
    }

    @Override
    public void showSearchResultView(List<AddressBookExtendBean> beanList, String mSearchKey) {
        // Results show only when both the list and the key are non-empty; otherwise the panel
        // hides and the no-result notice appears.
        if (beanList != null && beanList.size() > 0 && !TextUtils.isEmpty(mSearchKey)) {
            sAdapter.setSearchContent(mSearchKey);
            sAdapter.replaceList(beanList);
            searchView.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.GONE);
            tv_notice.setText(R.string.search_no_result);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContactInviteStatus(AddressBookExtendBean aBean, int position) {
        // position indexes the main adapter's list; the row changes only when its contact id
        // matches aBean's, and aBean's checked state is copied onto it.
        List<AddressBookExtendBean> beanList = mAdapter.getList();
        AddressBookExtendBean bean = beanList.get(position);
        if (bean != null) {
            if (TextUtils.equals(aBean.getContactId(), bean.getContactId())) {
                if (!aBean.isChecked()) {
                    bean.setChecked(false);
                } else {
                    bean.setChecked(true);
                }
                mAdapter.replaceItem(bean, position);
            }
        }
        // The search is cleared in every case; setting empty text fires afterTextChanged with an
        // empty key, which restores the empty-view state.
        searchView.setVisibility(View.GONE);
        sAdapter.removeAll();
        search_et.setText("");
    }

    @Override
    public String getSearchString() {
        // Returns the raw text, untrimmed, unlike the key passed to the debounced search.
        return search_et.getText().toString();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(this, toast);
    }

    public void showOrHideSoft(boolean isShow) {
        if (isShow) {
            SysUtils.showKeyBoard(this);
        } else {
            SysUtils.dismissKeyBoard(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the search bar is handled: it is swapped for the search header, the field takes
        // focus and the keyboard opens.
        if (v.getId() == R.id.ll_address_book_list_search) {
            ll_address_book_list_search.setVisibility(View.GONE);
            search_header.setVisibility(View.VISIBLE);
            search_et.requestFocus();
            showOrHideSoft(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        List<AddressBookExtendBean> mNoInstallDataList = mAdapter.getList();
        if (mNoInstallDataList != null && mNoInstallDataList.size() > 0) {
            AddressBookExtendBean bean = mNoInstallDataList.get(position);
            if (bean != null) {
                // The limit applies only when ticking: with MaxInviteNum selected, an unticked row
                // shows a toast, while a ticked row can still be unticked.
                if (!bean.isChecked() && mPresenter.getBatchInvite() == MaxInviteNum) {
                    showToast(getString(R.string.address_book_max_contact));
                } else {
                    // The flip happens before setBatchInvite, so the presenter receives the bean
                    // with its new checked state.
                    bean.setChecked(!bean.isChecked());
                    mAdapter.replaceItem(bean, position);
                    mPresenter.setBatchInvite(bean);
                }
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, asking the helper whether the focused view's keyboard
        // should close; every event is still passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AddressBookToolUtil.isShouldHideKeyboard(v, ev)) {
                showOrHideSoft(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted for RETURN_CODE: search, header button, presenter count and
        // every row's tick are reset, then the whole list is redrawn.
        if (requestCode == RETURN_CODE) {
            search_et.setText("");
            searchView.setVisibility(View.GONE);
            mHeader.getRightButton().setText(getString(R.string.address_book_send_invite));
            mHeader.getRightButton().setTextColor(getResources().getColor(R.color.c8));
            mHeader.setRightBtnEnable(false);
            if (mPresenter != null) {
                mPresenter.clearBatchInvite();
            }
            if (mAdapter != null) {
                List<AddressBookExtendBean> mNoInstallDataList = mAdapter.getList();
                if (mNoInstallDataList != null && mNoInstallDataList.size() > 0) {
                    for (int i = 0; i < mNoInstallDataList.size(); i++) {
                        mNoInstallDataList.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPresenter(AddressBookInviteContract.Presenter presenter) {
        // The cast requires the contract presenter to be an AddressBookInvitePresenter.
        mPresenter = (AddressBookInvitePresenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        sAdapter = null;
        mListView = null;
        empty_view = null;
        tv_notice = null;
        ll_address_book_list_search = null;
        search_header = null;
        search_et = null;
        cancel = null;
        searchView = null;
        search_result_view = null;
        // The presenter is torn down only if it was created or set.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
