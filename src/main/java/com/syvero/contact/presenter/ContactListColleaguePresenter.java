/*
 * Presenter for the colleague list screen. It keeps one in-memory tree of colleague nodes
 * (mNodeList) and uses it both for the plain list, narrowed by mCurrentFeedId, and for keyword
 * search. On the first load it either reads the tree from the local database, or, when a
 * shared-preference flag says colleague data was never fetched, first runs three network updates
 * and counts their endings in mInterfaceCount before it reads the database. Reads and requests run
 * on the io scheduler and results are handled on the main thread, where mView is checked because
 * onDestroyPresenter clears it. It also saves a staff card's phone and avatar to the device
 * contacts after the contacts permission is granted, and reloads two seconds after a
 * "broadcast_refresh" bus event.
 */
package com.syvero.contact.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvero.contact.R;
import com.syvero.contact.bean.CompanyDataEntity;
import com.syvero.contact.bean.Node;
import com.syvero.contact.bean.OrgGroupEntity;
import com.syvero.contact.contract.ContactListColleagueContract;
import com.syvero.contact.contract.IColleagueNetworkModel;
import com.syvero.contact.contract.IContactColleagueDBModel;
import com.syvero.contact.model.ColleagueNetworkModel;
import com.syvero.contact.model.ContactColleagueDBModel;
import com.syvero.contact.router.AddressBookModuleRouter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.router.FrameModuleRouter;
import com.syvero.contact.util.ContactBusinessUtil;
import com.syvero.contact.util.ContactToolUtil;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;
import com.syvero.toon.router.provider.frame.FrameOperateBean;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 核心层有关我的同事的业务逻辑
 */
public class ContactListColleaguePresenter implements ContactListColleagueContract.Presenter {

    /**
     * Feed id that selects what to show. Empty or "-1" means the whole colleague tree, and any
     * other value narrows the list to nodes with that feed id (see getCurrentList).
     */
    private String mCurrentFeedId = "-1";

    /**
     * Feed id of the card whose phone is being saved. It is stored so that savePhone and
     * handleActivityResult, which can run later than the tap, still know which card to save.
     */
    private String mPhoneFeedId;

    /**
     * Avatar bytes for the phone save. The value is null when the tapped card had no avatar id.
     */
    private byte[] mPhotoByte;

    private ContactListColleagueContract.View mView;

    private CompositeSubscription mSubscriptions;

    private Context mContext;

    /**
     * Row view of the tapped card, handed to the address book router when the save result arrives.
     */
    private View mParentView;

    /**
     * Whole colleague tree read from the local database. Feed filtering and keyword search both
     * work on this list instead of querying again.
     */
    List<Node> mNodeList = new ArrayList<>();

    /**
     * Becomes true once the tree has been read, after which loadColleagueData only refilters
     * mNodeList.
     */
    private boolean mIsLoad = false;

    /**
     * Counts finished requests started by getRemoteData, failures included. doNext acts when the
     * count equals 3.
     */
    private int mInterfaceCount  = 0;

    public ContactListColleaguePresenter(ContactListColleagueContract.View view, String feedId) {
        mView = view;
        mContext = mView.getContext();
        mCurrentFeedId = feedId;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Position 0 saves the card's phone and avatar to the device contacts, and position 1 opens
     * the frame operator for the card. Any other position does nothing.
     */
    @Override
    public void setStaffSavePhone(Object obj, int position, View view) {
        TNPStaffCardItem feed = (TNPStaffCardItem) obj;
        if (position == 0) {
            mPhoneFeedId = feed.getFeedId();
            // Avatar bytes are read from the row's image only when the card has an avatar id.
            // Otherwise null is stored, so a picture from an earlier card is not reused.
            if (!TextUtils.isEmpty(feed.getAvatarId())) {
                mPhotoByte = ContactToolUtil.getImageByte(view.findViewById(R.id.avatar_image));
            } else {
                mPhotoByte = null;
            }
            mParentView = view;
            // Without READ_CONTACTS the activity requests the permission instead of saving. The
            // fields set above stay in place for a later savePhone or handleActivityResult call.
            if (PermissionsMgr.getInstance().hasPermission(mContext, Manifest.permission.READ_CONTACTS))
                savePhone();
            else
                ((BaseTitleActivity) mView.getContext()).requestPermissions(Manifest.permission.READ_CONTACTS);
        } else if (1 == position) {
            FrameOperateBean bean = new FrameOperateBean(2, feed.getFeedId(), feed
                    .getMyFeedId(), feed.getTitle(), mContext.getResources().getString(R.string.contact_commun),
                    "1");
            // Same avatar rule as position 0: bytes are attached only when the card has an avatar
            // id.
            if (!TextUtils.isEmpty(feed.getAvatarId())) {
                bean.setAvatarByte(ContactToolUtil.getImageByte(view.findViewById(R.id.avatar_image)));
            }
            new FrameModuleRouter().openFrameOperator((Activity) mContext, bean, 1);
        }

    }

    @Override
    public void loadData(String feedId) {
        // The new id is stored first because getCurrentList and the delayed refresh both read
        // mCurrentFeedId.
        mCurrentFeedId = feedId;
        //判断当前加载数据是“我的通讯录”的同事还是部门
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
            loadColleagueData();
        } else {
            //是部门的话 需要判断这个部门是不是同事
            String cardType = new FeedModuleRouter().getCardType(mCurrentFeedId);
            // Only card type "3" loads colleague data. For any other type the loading dialog is
            // closed and the empty view shown, with no data read.
            if ("3".equals(cardType)){
                loadColleagueData();
            }else {
                //不是同事就不显示
                mView.closeLoadingDialog();
                mView.showEmptyData();
            }
        }
    }

    /**
     * 先加载本地的同事数据，如果本地没有同事数据，再从服务器获取同事数据。
     */
    private void loadColleagueData(){
        // There are three paths. If the tree is already in memory, it is just refiltered. If data
        // was fetched on an earlier run (preference flag), database data is shown at once and then
        // updated from the network. If data was never fetched, the network comes first and the
        // database is shown only after all three requests end.
        if (mIsLoad){
            filterData();
        }else {
            //本地数据已加载 联网更新
            if (SharedPreferencesUtil.getInstance().isColleagueDataLoad()){
                loadTreeColleague(true);
            }else {
                getRemoteData();
            }
        }
    }

    /**
     * 同事 组织结构 根据自己有的同事数据请求有关同事的所有数据
     * 1、同事列表
     * 2、组织结构
     * 3、部门以及部门下面的同事
     */
    private void getRemoteData(){
        //更新同事列表
         Subscription colleagueSub = new ContactBusinessUtil().updateAllColleagueFeed().subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
                // Each of the three requests counts once whether it succeeds or fails, so one
                // failed request does not block the later database load. All callbacks are
                // observed on the main thread, so the counter is only changed there.
                mInterfaceCount++;
                doNext();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToonLog.log_e("contact", throwable.getMessage
                        ());
                mInterfaceCount++;
                doNext();
            }
        });
        mSubscriptions.add(colleagueSub);
        //更新组织结构
        IColleagueNetworkModel iColleagueNetworkModel = new ColleagueNetworkModel();
        // The org group request's emitted values are discarded. Only its completion or error
        // advances the counter.
        Subscription groupSub = iColleagueNetworkModel.getOrgGroupList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CompanyDataEntity<OrgGroupEntity>>() {
            @Override
            public void onCompleted() {
                mInterfaceCount++;
                doNext();
            }

            @Override
            public void onError(Throwable e) {
                ToonLog.log_e("contact", e.getMessage());
                mInterfaceCount++;
                doNext();
            }

            @Override
            public void onNext(CompanyDataEntity<OrgGroupEntity> companyDataEntity) {

            }
        });
        mSubscriptions.add(groupSub);
        //更新部门、同事的数据信息
        Subscription groupRelationSub = new ContactBusinessUtil().updateAllColleagueGroup().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mInterfaceCount++;
                doNext();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToonLog.log_e("contact", throwable.getMessage
                        ());
                mInterfaceCount++;
                doNext();
            }
        });
        mSubscriptions.add(groupRelationSub);
    }

    /**
     * 如果网络数据更新完成在加载本地新的同事数据
     */
    private void doNext(){
        // Acts only when the third request ends. Example: colleague request ok, group request
        // error, relation request ok gives counts 1, 2, 3. The flag is then set and the tree read
        // with isNeedUpdate false, so this reload does not start another network round.
        if (mInterfaceCount == 3){
            // Setting the flag here sends later first loads down the database-first path in
            // loadColleagueData.
            SharedPreferencesUtil.getInstance().setIsColleagueDataLoad(true);
            loadTreeColleague(false);
        }
    }

    /**
     * 同事组织结构树的方式加载
     */
    private void loadTreeColleague(final boolean isNeedUpdate){
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {
                IContactColleagueDBModel colleagueModel = new ContactColleagueDBModel();
                // The tree and mIsLoad are set on the io thread before the list is emitted, so a
                // later loadColleagueData treats the data as loaded.
                mNodeList = colleagueModel.getColleagueNodeList();
                mIsLoad = true;
                subscriber.onNext(getCurrentList());
                // With isNeedUpdate, the network refresh starts only after the cached list was
                // emitted. The user sees local data first, and doNext later reloads it with fresh
                // data.
                if (isNeedUpdate){
                    getRemoteData();
                }
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()) //数据库操作，生产线程
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<Node>, Boolean>() {
                    @Override
                    public Boolean call(List<Node> companyBeen) {
                        // Drops the result if onDestroyPresenter has cleared mView in the
                        // meantime.
                        return mView == null?false: true;}
                }) //过滤：界面已销毁则不处理
                .subscribe(new Action1<List<Node>>() {
                    @Override
                    public void call(List<Node> nodeList) {
                        mView.closeLoadingDialog();
                        // getCurrentList returns null for an empty tree, which ends here as the
                        // empty view.
                        if (nodeList == null || nodeList.size() == 0) {
                            //没有数据
                            mView.showEmptyData();
                        } else {
                            mView.showDataView(nodeList, false, null);
                        }
                    }
                });
    }

    /**
     * Reapplies the current feed filter to the tree already in memory, with no database or network
     * access. It is used once mIsLoad is true.
     */
    private void filterData(){
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {

                subscriber.onNext(getCurrentList());
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()) //后台线程
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<Node>, Boolean>() {
                    @Override
                    public Boolean call(List<Node> companyBeen) {
                        return mView == null?false: true;}
                }) //过滤：界面已销毁则不处理
                .subscribe(new Action1<List<Node>>() {
                    @Override
                    public void call(List<Node> companyBeen) {
                        mView.closeLoadingDialog();
                        if (companyBeen == null || companyBeen.size() == 0) {
                            //没有数据
                            mView.showEmptyData();
                        } else {
                            mView.showDataView(companyBeen, false, null);
                        }
                    }
                });
    }

    /**
     * 设置需要展示的数据内容
     */
    private List<Node> getCurrentList(){
        // Example: with mCurrentFeedId "f1" and nodes whose feed ids are f1, f2, f1, the result is
        // a new list holding the two f1 nodes. With "-1" or empty, mNodeList itself is returned,
        // not a copy. An empty or null tree gives null.
        List<Node> currentList = null;
        if (mNodeList != null && mNodeList.size() != 0) {
            if (!TextUtils.isEmpty(mCurrentFeedId) && !"-1".equals(mCurrentFeedId)) {
                currentList = new ArrayList<Node>();
                for (Node companyBean : mNodeList) {
                    //选择的是公司
                    if (mCurrentFeedId.equals(companyBean.getFeedId())) {
                        currentList.add(companyBean);
                    }
                }
            } else {
                //没有选择 全部数据
                currentList = mNodeList;
            }
        }
        return currentList;
    }

    /**
     * 监听主框架刷新广播
     */
    @Override
    public void setRefreshFrameReceiver() {
        // Listens for Intents on the RxBus and keeps only those whose action is
        // "broadcast_refresh", dropping null intents. Each match schedules one delayed reload.
        Subscription mSubscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null)
                            return false;
                        if (TextUtils.equals(intent.getAction(), "broadcast_refresh"))
                            return true;
                        else
                            return false;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        refreshFrameReceiver();
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 注销数据
     */
    @Override
    public void onDestroyPresenter() {
        // Unsubscribing cancels the pending network, save, bus and timer work held in
        // mSubscriptions. mView is cleared so that main-thread callbacks which test it skip the
        // UI.
        if (mSubscriptions != null)
            mSubscriptions.unsubscribe();
        mSubscriptions = null;
        mView = null;
        mContext = null;
    }

    private void refreshFrameReceiver() {
        // The reload waits 2 seconds after the broadcast. This subscription is added to
        // mSubscriptions, so destroy cancels it.
        Subscription timerSub = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        loadData(mCurrentFeedId);
                    }
                });
        mSubscriptions.add(timerSub);
    }

    @Override
    public void savePhone() {
        // Builds the contact entry on the io scheduler from the fields set by setStaffSavePhone,
        // then passes it with the stored row view to the address book router on the main thread.
        // Failures are only logged.
        Subscription subscription = new ContactBusinessUtil().savePhone(mPhotoByte, mPhoneFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressBookBean>() {
                    @Override
                    public void call(AddressBookBean bean) {
                        new AddressBookModuleRouter().saveAddressBook((Activity) mContext, mParentView, bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e("contact", throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void setAddTextChangedListener(String searchKey, String feedId) {
        // An empty key leaves search mode: the search empty view is hidden and the normal list is
        // reloaded for feedId.
        if (TextUtils.isEmpty(searchKey)) {
            mView.showEmptyView(false);
            loadData(feedId);
        } else {
            //本地搜索
            searchData(searchKey);
        }
    }

    /**
     * 本地搜索
     */
    private void searchData(final String mSearchKey) {
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {
                // Search runs over the in-memory tree. If the tree is not loaded, getSearchData
                // returns null and the search empty view is shown.
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()) //后台线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Node>>() {
                    @Override
                    public void call(List<Node> companyList) {
                        // A null check is used here instead of a filter, so a destroyed screen
                        // gets no update.
                        if (mView != null) {
                            if (companyList == null || companyList.size() == 0) {
                                mView.showEmptyView(true);
                            } else {
                                //展示值
                                mView.showDataView(companyList, true, mSearchKey);
                            }
                        }

                    }
                });
    }

    /**
     * Builds a new, pruned tree by matching the key against staff titles with String.contains,
     * which is case-sensitive. It makes level-1 copies of companies and level-2 copies of
     * departments, and re-parents the matching original staff nodes onto these copies. Example:
     * key "ab", a company with staff "abc" and a department holding "xab" and "xyz" gives one
     * company copy holding "abc" plus a department copy holding only "xab".
     */
    private List<Node> getSearchData(String searchKey) {
        List<Node> tempCompanyList = null;
        if (mNodeList != null && mNodeList.size() != 0) {
            tempCompanyList = new ArrayList<>();
            //有数据的时候
            for (Node companyBean : mNodeList) {
                Node tempCompany = new Node();
                tempCompany.setLevel(1);
                tempCompany.setName(companyBean.getName());
                List<Node> departmentBeanList = companyBean.getChildren();
                // Companies without children are skipped, and a company with no match is left out
                // at the end.
                if (departmentBeanList == null || departmentBeanList.size() <= 0)
                    continue;
                //部门数据
                for (Node departmentBean : departmentBeanList) {
                    //判断当前展示的是否是人员
                    if (departmentBean.getStaff() != null) {
                        //有同事展示
                        String twoTitle = departmentBean.getStaff().getTitle();
                        // A staff node directly under a company is kept only if its title is
                        // non-empty and contains the key.
                        if (TextUtils.isEmpty(twoTitle) || !twoTitle.contains(searchKey))
                            continue;
                        tempCompany.getChildren().add(departmentBean);
                        departmentBean.setParent(tempCompany);
                    } else {
                        //有部门数据
                        List<Node> staffList = departmentBean.getChildren();
                        // The department copy is made before the empty check. A department with no
                        // children is skipped.
                        Node tempDepartment = new Node();
                        tempDepartment.setLevel(2);
                        tempDepartment.setName(departmentBean.getName());
                        if (staffList == null || staffList.size() <= 0)
                            continue;
                        for (Node staff : staffList) {
                            String threeTitle = staff.getStaff().getTitle();
                            if (TextUtils.isEmpty(threeTitle) || !threeTitle.contains(searchKey))
                                continue;
                            tempDepartment.getChildren().add(staff);
                            staff.setParent(tempDepartment);
                        }
                        // The department copy is added to the company copy only when at least one
                        // staff title matched.
                        if (tempDepartment.getChildren().size() > 0) {
                            tempCompany.getChildren().add(tempDepartment);
                            tempDepartment.setParent(tempCompany);
                        } //部门
                    }
                } //二级数据 ：部门 or 人员
                if (tempCompany.getChildren().size() > 0) {
                    tempCompanyList.add(tempCompany);
                }

            }// 一级数据 ：公司
        }
        return tempCompanyList;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        // Runs only for request code 10006 with RESULT_OK. It repeats the phone save with the
        // stored fields and passes the entry, together with the returned intent, to
        // openSystemContact.
        if (10006 == requestCode && resultCode == Activity.RESULT_OK) {
            Subscription subscription = new ContactBusinessUtil().savePhone(mPhotoByte, mPhoneFeedId).subscribeOn(Schedulers
                    .io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AddressBookBean>() {
                        @Override
                        public void call(AddressBookBean bean) {
                            new AddressBookModuleRouter().openSystemContact((Activity) mContext, data, bean);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToonLog.log_e("contact", throwable.getMessage());
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }
}
