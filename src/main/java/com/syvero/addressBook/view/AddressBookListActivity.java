/*
 * Shows the device's contacts in a classified list, with a search result list in the same layout.
 * Both adapters and the screen share one presenter, and this activity also serves as its search
 * view. The presenter is fetched in initDataFromFront. initDataForActivity registers the search
 * view and asks for the first load, and a sync starts once contacts permission is granted. Taps
 * open detail pages, long presses ask to delete, and typing searches while clearing hides the
 * results; the presenter answers through the show methods.
 */
package com.syvero.addressBook.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.addressBook.R;
import com.syvero.addressBook.adapter.AddressBookListAdapter;
import com.syvero.addressBook.adapter.AddressBookSearchAdapter;
import com.syvero.addressBook.contract.AddressBookListContract;
import com.syvero.addressBook.contract.AddressBookListSearchContract;
import com.syvero.addressBook.presenter.AddressBookListPresenter;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录: the device's contacts, new sign-ups first, then those signed up, then the rest to
 * invite by SMS; search by name, pinyin or number. Extras: title, type, tabIndex.
 */
public class AddressBookListActivity extends BaseTitleActivity implements AddressBookListContract.View,
        AddressBookListSearchContract.View {

    /**
     * Must be set before onCreateContentView runs, since that hands it to both adapters.
     */
    private AddressBookListContract.Presenter mPresenter;
    private String mTitle;
    /**
     * Defaults to 0 when the extra is missing, and is passed on to the list adapter.
     */
    private int mType;
    private ClearEditText mSearchEdit;
    private ClassifyRecyclerView mListView;
    private RecyclerView mSearchView;
    private TextView mEmptyView;
    private AddressBookListAdapter mAdapter;
    private AddressBookSearchAdapter mSearchAdapter;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mTitle = getIntent().getStringExtra("title");
        mType = getIntent().getIntExtra("type", 0);
        // The presenter comes from SpecialStartActivitiesUtil for AddressBookListPresenter with
        // this activity, and setPresenter stores it.
        setPresenter(SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AddressBookListPresenter.class, this));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // An empty or missing title extra falls back to the string resource.
        if (TextUtils.isEmpty(mTitle)) {
            builder.setTitle(R.string.address_book_title);
        } else {
            builder.setTitle(mTitle);
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_address_book_list, null);
        mSearchEdit = (ClearEditText) view.findViewById(R.id.et_address_book_search);
        mListView = (ClassifyRecyclerView) view.findViewById(R.id.lv_address_book_list);
        mSearchView = (RecyclerView) view.findViewById(R.id.lv_address_book_search);
        mEmptyView = (TextView) view.findViewById(R.id.tv_address_book_empty);
        // Both adapters start empty and get their rows through replaceList once the presenter
        // answers.
        mAdapter = new AddressBookListAdapter(this, new ArrayList<AddressBookBean>(), mPresenter, mType);
        mListView.setAdapter(mAdapter);
        mSearchAdapter = new AddressBookSearchAdapter(this, new ArrayList<AddressBookBean>(), mPresenter);
        mSearchView.setLayoutManager(new LinearLayoutManager(this));
        mSearchView.setAdapter(mSearchAdapter);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openDetailPage(mAdapter.getItem(position));
            }
        });
        mAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(mAdapter.getItem(position));
                // Returning true marks the long press as handled.
                return true;
            }
        });
        mSearchAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openDetailPage(mSearchAdapter.getItem(position));
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text hides the result list. Any other text is searched
                // untrimmed, so "  zs" and "zs" reach the presenter differently.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    changeFragmentHidden(true);
                } else {
                    mPresenter.searchData(s.toString());
                }
            }
        });
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Registered before loadData so the presenter holds both views before it answers.
        mPresenter.setSearchFragment(this);
        mPresenter.loadData("0");
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        super.onPermissionGranted(permissions);
        // Other granted permissions leave the list as it is; only contacts access starts a sync.
        if (permissions.contains(Manifest.permission.READ_CONTACTS)) {
            mPresenter.syncAddressBook();
        }
    }

    private void confirmDelete(final AddressBookBean bean) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.address_book_delete_confirm, bean.getName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteItem(bean);
                    }
                })
                .show();
    }

    @Override
    public void showListViewData(List<AddressBookBean> data) {
        mAdapter.replaceList(data);
        // A null or empty list swaps the list for the empty text; otherwise the list shows.
        boolean empty = data == null || data.isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showNoDataDialog() {
        // Shows the empty text without touching the adapter, so its rows stay as they were.
        mEmptyView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void showSyncDialog(final List<String> phoneList) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.address_book_sync_failed)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.address_book_sync_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry sends the same numbers back to the presenter, with false as the
                        // first argument.
                        mPresenter.checkPhoneStatus(false, phoneList);
                    }
                })
                .show();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showTextViewPrompt(text);
    }

    @Override
    public String getSearchString() {
        return mSearchEdit.getText().toString();
    }

    @Override
    public void changeFragmentHidden(boolean hidden) {
        // Only the result list's visibility changes; the main list keeps its own.
        mSearchView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showListView(List<AddressBookBean> data, String searchKey) {
        // The key is set before the rows are replaced, so the new rows see the current key.
        mSearchAdapter.setSearchContent(searchKey);
        mSearchAdapter.replaceList(data);
    }

    @Override
    public void setPresenter(AddressBookListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Marked read while the presenter is still live. onDestroyPresenter follows, and then the
        // base teardown.
        mPresenter.setContactReaded();
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
