/*
 * Keeps the device's phone contacts in a local store, asks a remote lookup which numbers belong to
 * registered users, and shows the result as an ordered list, with search, delete and SMS invites
 * on top. loadData checks the permission (or, below Android M, whether stored data exists) and
 * starts syncAddressBook, which either reloads stored rows or inserts device contacts, then sends
 * the phone numbers to checkPhoneStatus. A non-empty reply goes through updateAndLoadData, and
 * most paths end in loadLocalData, where getSelectData sorts rows by status before the view
 * receives them. Work runs on io threads and UI updates on the main thread, with every
 * subscription gathered in mSubscriptions so onDestroyPresenter can cancel them; mAllList,
 * mFirstList and noInstallList are shared between those threads.
 */
package com.syvero.addressBook.presenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.syvero.addressBook.R;
import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.addressBook.contract.AddressBookListContract;
import com.syvero.addressBook.contract.AddressBookListSearchContract;
import com.syvero.addressBook.contract.IAddressBookModel;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.model.UserModel;
import com.syvero.addressBook.mutual.OpenAddressBookAssistant;
import com.syvero.addressBook.router.ContactModuleRouter;
import com.syvero.addressBook.util.AddressBookOperationUtil;
import com.syvero.addressBook.util.SearchUtils;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.contact.RefreshContactEvent;
import com.syvero.toon.router.provider.user.TNPUserGetUserIdByMobileOutput;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddressBookListPresenter implements AddressBookListContract.Presenter{
    private AddressBookListContract.View mView;
    /**
     * Bean last passed to openDetailPage; kept until onDestroyPresenter.
     */
    private AddressBookBean mSelectBean;
    private OpenAddressBookAssistant mOpenPresenter;
    private CompositeSubscription mSubscriptions;
    private IAddressBookModel mModel;
    //数据源
    private List<AddressBookBean> mAllList;
    /**
     * Last non-empty search text; searchData falls back to it when called with null or empty text.
     */
    private String mSearchKey;
    /**
     * Result of the most recent search that reached the main thread, returned by getSearchList.
     */
    private List<AddressBookBean> mSearchList;
    /**
     * Rows with status "4" collected by getSelectData; each load appends to it, and only
     * setContactReaded empties it after storing them with status "1".
     */
    private List<AddressBookBean> mFirstList;
    private AddressBookListSearchContract.View mSearchFragment;
    private SearchUtils mSearchUtils;
    /**
     * Set after the first lookup failure so the sync dialog is offered at most once for this
     * presenter; nothing shown here resets it.
     */
    private boolean mSyncAgain;
    /**
     * Rows whose status is none of "4", "1" or "2", rebuilt on every getSelectData; its size backs
     * getNoInstallListNum.
     */
    private List<AddressBookExtendBean> noInstallList;

    /**
     * The view must implement AddressBookListContract.View or the cast throws; mAllList stays null
     * until the first loadLocalData.
     */
    public AddressBookListPresenter (IBaseView v){
        mView = (AddressBookListContract.View)v;
        mOpenPresenter = new OpenAddressBookAssistant();
        mSubscriptions = new CompositeSubscription();
        mModel = new AddressBookModel();
        mSearchUtils = new SearchUtils();
        mFirstList = new ArrayList<>();
    }


    @Override
    public void openDetailPage(AddressBookBean bean){
        // The view is cast to BaseTitleActivity, so this works only when the view is that
        // activity.
        final BaseTitleActivity activity = (BaseTitleActivity) mView;
        mSelectBean = bean;
        mOpenPresenter.openAddressBookDetail(activity, mSelectBean, activity.getString(R.string.address_book_title), 10003);
    }

    @Override
    public void loadData(String selectIndex){
        // Each call registers a listener, so any RefreshContactEvent posted on RxBus reloads the
        // list from the local store.
        receiveRxBus();
        final BaseTitleActivity activity = (BaseTitleActivity) mView;
        // Below Android M the permission is granted at install, so the stored data is probed on an
        // io thread instead: if it exists a sync starts, otherwise the view gets an empty list and
        // the no-data dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(final Subscriber<? super Boolean> subscriber) {
                    boolean isExit = mModel.isExist();
                    if ( isExit )
                        syncAddressBook();
                    subscriber.onNext(isExit);
                    // Added so that the unsubscribe in onDestroyPresenter reaches this subscriber.
                    mSubscriptions.add(subscriber);
                }
            });
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isExit) {
                        if ( !isExit && mView != null ) {
                            mView.showListViewData(null);
                            mView.showNoDataDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        // A failure in the probe or in the sync call falls back to whatever is
                        // already stored.
                        loadLocalData();
                    }
                });
            return;
        }
        // From M on, syncing waits for READ_CONTACTS; without it, only the permission request is
        // issued here.
        if (activity.hasPermission(Manifest.permission.READ_CONTACTS)) {
            syncAddressBook();
        } else {
            activity.requestPermissions(Manifest.permission.READ_CONTACTS);
        }
    }

    private void receiveRxBus(){
        Subscription subscription = RxBus.getInstance().toObservable(RefreshContactEvent.class).subscribe(new Action1<RefreshContactEvent>() {
            @Override
            public void call(RefreshContactEvent refreshContactEvent) {
                loadLocalData();
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void syncAddressBook(){
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Later runs show the stored rows at once, then recheck numbers not yet known as
                // users; isFirst is false because the list is already on screen.
                if(SharedPreferencesUtil.getInstance().isContactsLoaded()){ //读取数据之后再加入数据
                    loadLocalData();
                    mModel.clear();
                    List<String> phoneList = mModel.getNotInstalledPhone(null);
                    checkPhoneStatus(false, phoneList);
                } else {
                    // On the first run, device contacts are copied into the store. The returned
                    // numbers are checked with isFirst true, so a failed or empty lookup still
                    // loads the list, and an empty return loads it directly.
                    AddressBookOperationUtil util = new AddressBookOperationUtil();
                    List<String> phoneList = util.insertLocalData();
                    if(phoneList != null && phoneList.size() > 0) {
                        checkPhoneStatus(true, phoneList);
                    } else {
                        loadLocalData();
                    }
                }
                // The emitted value carries nothing; the stream exists only to run the block above
                // on an io thread.
                subscriber.onNext("");
                mSubscriptions.add(subscriber);
            }
        });
        // There is no observeOn here, so the block and its callbacks stay off the main thread; UI
        // changes happen through loadLocalData and checkPhoneStatus, which switch threads
        // themselves.
        observable.subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
                loadLocalData();
            }
        });
    }

    /**
     * 从数据中加载数据
     */
    private void loadLocalData() {
        Observable<List<AddressBookBean>> localBeanObservable = Observable.create(new Observable.OnSubscribe<List<AddressBookBean>>() {
            @Override
            public void call(Subscriber<? super List<AddressBookBean>> subscriber) {
                // Assigned on the io thread so getSelectData can read it; the main-thread callback
                // then replaces it with a copy of the ordered list.
                mAllList = mModel.getListByStatus(null);
                // Emits the rows already reordered by getSelectData, which also refills mFirstList
                // and noInstallList on this io thread.
                subscriber.onNext(getSelectData());
                mSubscriptions.add(subscriber);
            }
        });
        localBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBookBean>>() {
                    @Override
                    public void call(List<AddressBookBean> data) {
                        if (mView != null) {
                            // Showing the list counts as reading it: the unread counter is reset
                            // to "0" and the stored list of new phones is emptied before the badge
                            // is refreshed from the new-friend count.
                            SharedPreferencesUtil.getInstance().setObject("sp_address_book_unread_count", "0");
                            SharedPreferencesUtil.getInstance().setObject("address_book_unread_new_phones", new ArrayList<String>());
                            String newFriend = SharedPreferencesUtil.getInstance().getObject(
                                    "new_friend_unread_count", String.class);
                            int newFriendNum = 0;
                            if (!TextUtils.isEmpty(newFriend)) {
                                // A stored count that is not a number makes Integer.valueOf throw
                                // here.
                                newFriendNum = Integer.valueOf(newFriend);
                            }
                            new ContactModuleRouter().showContactUnReadCount(newFriendNum);
                            // Keeps a copy of the ordered list so later searches run over rows in
                            // display order.
                            mAllList = new ArrayList<>(data);
                            mView.showListViewData(data);
                        }
                    }
                },  new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        // On failure the view still receives a null list.
                        if ( mView != null )
                            mView.showListViewData(null);
                    }
                });
    }

    /**
     * Orders rows by status: "4" first, then "1", then "2", then all others, each group keeping
     * the store's order; null rows are dropped. For example, statuses 1, 4, 3, 2 come back as 4,
     * 1, 2, 3.
     */
    private List<AddressBookBean> getSelectData(){
        List<AddressBookBean> tmpList = new ArrayList<>();
        List<AddressBookBean> installList = new ArrayList<>();
        List<AddressBookBean> exchangeList = new ArrayList<>();
        noInstallList = new ArrayList<>();
        noInstallList.clear();
        if ( mAllList != null && mAllList.size() > 0 ) {
            for ( AddressBookBean bean : mAllList ) {
                if (bean != null) {
                    if (TextUtils.equals("4", bean.getStatus())) {
                        tmpList.add(bean);
                        // Status "4" rows are also queued for setContactReaded; reloading before
                        // that call queues them again.
                        mFirstList.add(bean);
                    } else if (TextUtils.equals("1", bean.getStatus())) {
                        installList.add(bean);
                    } else if (TextUtils.equals("2", bean.getStatus())) {
                        exchangeList.add(bean);
                    } else {
                        // Any row whose status is not "4", "1" or "2" must be an
                        // AddressBookExtendBean, or this cast throws and the load fails.
                        AddressBookExtendBean beans = (AddressBookExtendBean)bean;
                        noInstallList.add(beans);
                    }
                }
            }
        }
        if (exchangeList.size() > 0) {
            installList.addAll(exchangeList);
        }
        if ( noInstallList.size() > 0 ){
            installList.addAll(noInstallList);
        }
        if ( tmpList.size() > 0 ){
            tmpList.addAll(installList);
        }else {
            // With no status "4" rows, the merged installList itself is returned.
            tmpList = installList;
        }
        return tmpList;
    }

    @Override
    public void deleteItem(final AddressBookBean bean){
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Deletes on an io thread and then reloads; if the delete throws, the failure is
                // only printed and the list is not refreshed.
                mModel.deleteAddressBook(bean.getContactId(), true);
                loadLocalData();
                subscriber.onNext("");
                mSubscriptions.add(subscriber);
            }
        });
        observable.subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void checkPhoneStatus(final boolean isFirst, final List<String> phoneList) {
        // Null or empty input returns without a lookup or a reload.
        if (phoneList == null || phoneList.size() == 0) return;
        UserModel userModel = new UserModel();
        Subscription subscription = userModel.getUserIdByMobile("", phoneList, "0086")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPUserGetUserIdByMobileOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_e("addressBook", e.getMessage());
                        // On failure a first-run sync still shows the stored rows; later runs
                        // already showed them in syncAddressBook.
                        if (isFirst) {
                            loadLocalData();
                        }
                        if (!mSyncAgain) {
                            mView.showSyncDialog(phoneList); //网络错误,用户可以选择是否再次进行同步
                            mSyncAgain = true;
                        }
                    }

                    @Override
                    public void onNext(List<TNPUserGetUserIdByMobileOutput> result) {
                        // A non-empty reply updates install states before reloading; an empty
                        // reply reloads only on a first run, since later runs already showed the
                        // list.
                        if (result != null && result.size() > 0) {
                            updateAndLoadData(result);
                        } else if (isFirst) {
                            loadLocalData();
                        }
                    }
                });
                mSubscriptions.add(subscription);
    }

    private void updateAndLoadData(final List<TNPUserGetUserIdByMobileOutput> result) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                AddressBookOperationUtil util = new AddressBookOperationUtil();
                // Writes the reply into the store on an io thread; the reload in the success
                // callback runs only after this write returns.
                util.updateInstallState(result);
                subscriber.onNext("");
                mSubscriptions.add(subscriber);
            }
        });
        observable.subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Runs on the io thread; loadLocalData moves its own UI work to the main thread.
                loadLocalData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sendSMS(AddressBookBean b){
        String id = b.getContactId();
        // Numbers are re-read from the device contact by id rather than taken from the list bean.
        AddressBookBean bean = mModel.getAndroidAddressBook(id);
        if ( bean != null
                && bean.getPhoneList() != null
                && bean.getPhoneList().size() > 0 ) {
            String shareTextContent = getSMS();
            StringBuilder sb = new StringBuilder("");
            // Joins every number with ";" so one message goes to all of them; numbers 123 and 456
            // give "smsto:123;456;".
            for (String phone : bean.getPhoneList()) {
                sb.append(phone).append(";");
            }
            Intent it = new Intent(Intent.ACTION_SENDTO);
            it.setData(Uri.parse("smsto:" + sb.toString()));
            it.putExtra("sms_body", shareTextContent);
            mView.getContext().startActivity(it);
        } else {
            mView.showToast(mView.getContext().getString(R.string.phonenumber_is_null));
        }
    }

    /**
     * 获取短信内容，可重写
     * @return String
     */
    protected String getSMS() {
        // Reads the invite text from configuration under this key, falling back to the built-in
        // text; subclasses override this method.
        return ToonConfigs.getInstance().getString("addressbook_invite_sms",
                "一个APP搞定多个朋友圈！分享身边新鲜事儿，认识更多新朋友，不同身份随心换! 想和我一样？一同开启toon之旅吧！下载地址:http://app.example");
    }

    /**
     * 将角标设置为已读
     */
    @Override
    public void setContactReaded() {
        if(mFirstList != null && mFirstList.size() > 0) {
            for (AddressBookBean bean : mFirstList) {
                // Marks queued status "4" rows as "1" in memory and in the store, then empties the
                // queue so they are not written twice.
                bean.setStatus("1");
            }
            if (mModel == null) {
                mModel = new AddressBookModel();
            }
            mModel.updateStatusByBeans(mFirstList);
            mFirstList.clear();
        }
    }

    @Override
    public void searchData( String s){
        // Null or empty text keeps the previous key, so searchData(null) repeats the last search;
        // nothing runs until a key has been set once.
        if (s != null && !TextUtils.isEmpty(s)) {
            mSearchKey = s;
        }

        if (!TextUtils.isEmpty(mSearchKey)) {
            Observable<List<AddressBookBean>> temp =  Observable.create(new Observable.OnSubscribe<List<AddressBookBean>>() {
                @Override
                public void call(Subscriber<? super List<AddressBookBean>> subscriber) {
                    // Searches mAllList, which after a load holds rows in display order.
                    subscriber.onNext(mSearchUtils.backSearchResult(mSearchKey, mAllList));
                    mSubscriptions.add(subscriber);
                }
            });
            temp.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<AddressBookBean>>() {
                        @Override
                        public void call(List<AddressBookBean> data) {
                            mSearchList = data;
                            if (mSearchFragment != null) {
                                // A result is shown only if the search box still holds the text
                                // this call was made with, so a slow search for older text is
                                // dropped; a null text never matches.
                                if (mView != null && mView.getSearchString().equals(s)) {
                                    mView.changeFragmentHidden(false);
                                    mSearchFragment.showListView(data, mSearchKey);
                                }
                            } else {
                                mView.changeFragmentHidden(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            ToonLog.log_e("addressBook", e.getMessage());
                        }
                    });
        }
    }

    @Override
    public List<AddressBookBean> getSearchList(){
        return mSearchList;
    }

    @Override
    public void setSearchFragment (AddressBookListSearchContract.View fragment){
        mSearchFragment = fragment;
    }

    @Override
    public int getNoInstallListNum() {
        // Size of noInstallList from the last getSelectData, or 0 before any load.
        return (noInstallList != null && noInstallList.size() > 0) ? noInstallList.size() : 0;
    }

    @Override
    public void onDestroyPresenter(){
        // Clearing mView first makes pending callbacks that test it skip the UI; unsubscribing
        // then stops the streams gathered in mSubscriptions.
        mView = null;
        mSelectBean = null;
        mOpenPresenter = null;
        mModel = null;
        mSearchKey = null;
        mSearchFragment = null;
        if(mSubscriptions != null){
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        if ( mAllList != null ){
            mAllList.clear();
            mAllList = null;
        }
        if ( mSearchList != null ){
            mSearchList.clear();
            mSearchList = null;
        }
        if ( mFirstList != null) {
            mFirstList.clear();
            mFirstList = null;
        }
    }
}
