/*
 * Loads the address book rows with status "0" on an IO thread and keeps them in mAllList for
 * search and tick lookups. It tracks the ticked rows in mBatch. A tap goes through
 * setIinvietContactStatus, which applies the cap of 20 and updates both the view and the batch.
 * getBatchInvitationInfo then marks each batched contact "2" and opens the SMS app with all their
 * numbers. onDestroyPresenter cancels a pending load and drops the view, and the view callbacks
 * null-check it only after the asynchronous load.
 */
package com.syvero.addressBook.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syvero.addressBook.R;
import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.util.SearchUtils;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the batch invitation: the contacts not signed up (status "0"), ticked into one
 * SMS (at most 20 at a time, the view counts); those sent to become invited (status "2").
 */
public class AddressBookInvitePresenter implements AddressBookInviteContract.Presenter {

    /**
     * Request code of the SMS app; the view resets the ticks when it comes back.
     */
    static final int REQUEST_SMS = 1005;

    private AddressBookInviteContract.View mView;
    /**
     * Holds the pending contact load so that onDestroyPresenter can cancel it.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final SearchUtils mSearchUtils = new SearchUtils();
    /**
     * Holds every not-signed-up contact from the last load. Each load replaces it rather than
     * merging, and it stays empty until the first load finishes, so search and taps find nothing
     * before then.
     */
    private List<AddressBookExtendBean> mAllList = new ArrayList<>();
    /**
     * Holds the ticked contacts in tick order. Its size is the count the view shows and the value
     * the cap of 20 is checked against.
     */
    private final List<AddressBookExtendBean> mBatch = new ArrayList<>();

    public AddressBookInvitePresenter(IBaseView v) {
        mView = (AddressBookInviteContract.View) v;
    }

    @Override
    public void loadInviteData() {
        // The query runs on an IO thread and its result arrives on the main thread, so mAllList is
        // written only on the main thread.
        mSubscriptions.add(Observable.fromCallable(() -> {
            List<AddressBookExtendBean> list = new ArrayList<>();
            for (AddressBookBean bean : new AddressBookModel().getListByStatus("0")) {
                // If the model returns a plain AddressBookBean here, the cast throws
                // ClassCastException and the load ends in the error handler.
                list.add((AddressBookExtendBean) bean);
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBookExtendBean>>() {
                    @Override
                    public void call(List<AddressBookExtendBean> list) {
                        mAllList = list;
                        // The view is null after onDestroyPresenter.
                        if (mView != null) {
                            mView.showAddressBookData(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure mAllList keeps its earlier content and the view is not
                        // updated.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void searchData(String key) {
        List<AddressBookExtendBean> result = new ArrayList<>();
        // The copy only widens the element type for SearchUtils. The results are the same objects,
        // so casting them back holds.
        for (AddressBookBean bean : mSearchUtils.backSearchResult(key, new ArrayList<AddressBookBean>(mAllList))) {
            result.add((AddressBookExtendBean) bean);
        }
        mView.showSearchResultView(result, key);
    }

    @Override
    public int getBatchInvite() {
        return mBatch.size();
    }

    @Override
    public void setBatchInvite(AddressBookExtendBean bean) {
        // Removing first means a bean (compared by equals) is never held twice. A ticked bean is
        // added once at the end, and an unticked one just leaves.
        mBatch.remove(bean);
        if (bean.isChecked()) {
            mBatch.add(bean);
        }
        mView.setInviteNum(mBatch.size());
    }

    @Override
    public void clearBatchInvite() {
        mBatch.clear();
    }

    @Override
    public void getBatchInvitationInfo() {
        // Each number is followed by ";", so two contacts give "111;222;", which is the recipient
        // list of the smsto: URI.
        StringBuilder phones = new StringBuilder();
        for (AddressBookExtendBean bean : mBatch) {
            phones.append(bean.getMobilePhone()).append(";");
        }
        AddressBookModel model = new AddressBookModel();
        // Every batched contact is marked invited ("2") before the SMS app opens.
        for (AddressBookExtendBean bean : mBatch) {
            model.updateStatus("contactId = ?", bean.getContactId(), "2", null);
        }
        mView.dismissLoadingDialog();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
        // The body comes from getSMS, which a subclass may override. The startActivityForResult
        // call below needs the view's context to be an Activity.
        intent.putExtra("sms_body", getSMS());
        ((Activity) mView.getContext()).startActivityForResult(intent, REQUEST_SMS);
    }

    @Override
    public void setIinvietContactStatus(AddressBookExtendBean bean) {
        for (int i = 0; i < mAllList.size(); i++) {
            AddressBookExtendBean row = mAllList.get(i);
            if (row.getContactId().equals(bean.getContactId())) {
                // Only ticking is capped. With 20 ticked, a 21st tap shows the toast and changes
                // nothing, while unticking one of the 20 always goes through.
                if (!row.isChecked() && mBatch.size() >= 20) {
                    mView.showToast(mView.getContext().getString(R.string.address_book_max_contact));
                    return;
                }
                // The view gets a copy with the flipped tick and the row's index. setBatchInvite
                // then updates the batch from row and refreshes the count.
                AddressBookExtendBean changed = new AddressBookExtendBean();
                copy(row, changed);
                changed.setChecked(!row.isChecked());
                mView.setContactInviteStatus(changed, i);
                setBatchInvite(row);
                return;
            }
        }
    }

    /**
     * Copies only id, name, number and status. The caller sets the checked flag.
     */
    private static void copy(AddressBookBean from, AddressBookBean to) {
        to.setContactId(from.getContactId());
        to.setName(from.getName());
        to.setMobilePhone(from.getMobilePhone());
        to.setStatus(from.getStatus());
    }

    /**
     * 获取短信内容，可重写
     */
    protected String getSMS() {
        // A configured addressbook_invite_sms value wins, and the string resource is the fallback.
        return ToonConfigs.getInstance().getString("addressbook_invite_sms",
                mView.getContext().getString(R.string.address_book_invite_sms));
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing first stops a load still in flight from reaching the view.
        mSubscriptions.unsubscribe();
        mView = null;
    }
}
