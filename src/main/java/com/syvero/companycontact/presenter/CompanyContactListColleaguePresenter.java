/*
 * Drives a colleague list screen: it picks between a local database read and a three-request
 * remote refresh, keeps the resulting node tree in mNodeList, and hands filtered or searched
 * copies of it to the view. Loading goes from loadData through loadColleagueData to one of three
 * routes: filterData on the cached tree, loadTreeColleague from the database, or getRemoteData,
 * whose three callbacks meet in doNext before the database is read. Search builds new company and
 * department nodes around the staff nodes that match. Saving a colleague to the phone book takes
 * two steps: setStaffSavePhone records the feed id, avatar bytes and row view, and savePhone or
 * handleActivityResult uses them later. Results reach the view on the main thread.
 */
package com.syvero.companycontact.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.companycontact.R;
import com.syvero.companycontact.bean.CompanyDataEntity;
import com.syvero.companycontact.bean.Node;
import com.syvero.companycontact.bean.OrgGroupEntity;
import com.syvero.companycontact.contract.CompanyContactContactListColleagueContract;
import com.syvero.companycontact.contract.ICompanyContactColleagueDBModel;
import com.syvero.companycontact.contract.ICompanyContactColleagueNetworkModel;
import com.syvero.companycontact.model.CompanyContactColleagueDBModel;
import com.syvero.companycontact.model.CompanyContactColleagueNetworkModel;
import com.syvero.companycontact.router.AddressBookModuleRouter;
import com.syvero.companycontact.router.FeedModuleRouter;
import com.syvero.companycontact.router.FrameModuleRouter;
import com.syvero.companycontact.util.ComapnyContactUtil;
import com.syvero.companycontact.util.CompanyContactBusinessUtil;
import com.syvero.companycontact.util.CompanyContactSearchUtil;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.bean.CheckHasKeyBean;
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

public class CompanyContactListColleaguePresenter implements CompanyContactContactListColleagueContract.Presenter {

    /**
     * Set to null by onDestroyPresenter; the database, filter and search pipelines check it before
     * they touch the view.
     */
    private CompanyContactContactListColleagueContract.View mView;
    private CompositeSubscription mSubscriptions;
    private Context mContext;
    /**
     * An empty value or "-1" means no card filter, both in loadData and in getCurrentList.
     */
    private String mCurrentFeedId = "-1";
    /**
     * Cached top-level company nodes from the database. loadTreeColleague replaces it on an io
     * thread; getCurrentList and getSearchData read it.
     */
    List<Node> mNodeList = new ArrayList<>();
    /**
     * Turns true after the first database read, and from then on loadColleagueData re-filters the
     * cache instead of reading again.
     */
    private boolean mIsLoad = false;
    /**
     * Counts the callbacks of the three requests in getRemoteData; doNext acts only when it equals
     * 3.
     */
    private int mInterfaceCount = 0;
    /**
     * This field, mPhotoByte and mParentView carry a save request from setStaffSavePhone to
     * savePhone or handleActivityResult, which may run later, after the permission step.
     */
    private String mPhoneFeedId;
    private byte[] mPhotoByte;
    private View mParentView;

    public CompanyContactListColleaguePresenter(CompanyContactContactListColleagueContract.View view, String feedId) {
        this.mView = view;
        // The context is taken from the view once; later casts to Activity and BaseTitleActivity
        // depend on it.
        this.mContext = mView.getContext();
        this.mCurrentFeedId = feedId;
        // Collects the remote, bus, timer and save subscriptions so onDestroyPresenter can cancel
        // them together.
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void setStaffSavePhone(Object obj, int position, View view) {
        // obj must be a TNPStaffCardItem, or the cast throws. Position 0 saves the card to the
        // phone, 1 opens the frame operator, and other positions do nothing.
        TNPStaffCardItem tnpStaffCardItem = (TNPStaffCardItem) obj;
        if (position == 0) {
            mPhoneFeedId = tnpStaffCardItem.getFeedId();
            if (!TextUtils.isEmpty(tnpStaffCardItem.getAvatarId())) {
                // The bytes come from the avatar already drawn in the row. Cards without an avatar
                // id get null, so a photo from an earlier row is not reused.
                mPhotoByte = ComapnyContactUtil.getImageByte((ImageView) view.findViewById(R.id.avatar_image));
            } else {
                mPhotoByte = null;
            }
            mParentView = view;
            // 判断是否有读取通信录权限
            if (PermissionsMgr.getInstance().hasPermission(mContext, Manifest.permission.READ_CONTACTS)) {
                // With READ_CONTACTS granted the save starts at once. Otherwise only the
                // permission request is made, and the fields set above wait for a later savePhone
                // call.
                savePhone();
            } else {
                ((BaseTitleActivity) mView.getContext()).requestPermissions(Manifest.permission.READ_CONTACTS);
            }
        } else if (1 == position) {
            // Built from the card's feed id, the viewer's own feed id, the title and a string
            // resource; it is opened below from mContext, which must be an Activity, with request
            // code 1.
            FrameOperateBean frameOperateBean = new FrameOperateBean(2,
                    tnpStaffCardItem.getFeedId(), tnpStaffCardItem.getMyFeedId(), tnpStaffCardItem.getTitle(),
                    mContext.getResources().getString(R.string.company_contact_commun), "1");
            if (!TextUtils.isEmpty(tnpStaffCardItem.getAvatarId())) {
                frameOperateBean.setAvatarByte(ComapnyContactUtil.getImageByte((ImageView) view.findViewById(R.id.avatar_image)));
            }
            new FrameModuleRouter().openFrameOperator((Activity) mContext, frameOperateBean, 1);
        }
    }

    //==========================展示数据===============================
    @Override
    public void loadData(String feedId) {
        // Stored before the checks, so a later refresh or filter uses this card even when the
        // empty view is shown.
        mCurrentFeedId = feedId;
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
            loadColleagueData();
        } else {
            // Only the card type "3" gets the colleague list. Any other type closes the loading
            // dialog and shows the empty view without loading.
            String feedType = new FeedModuleRouter().getCardType(mCurrentFeedId);
            if ("3".equals(feedType)) {
                loadColleagueData();
            } else {
                mView.closeLoadingDialog();
                mView.showEmptyData();
            }
        }
    }

    private void loadColleagueData() {
        // After the first database read the cached tree is only re-filtered for the current card,
        // with no database or network access.
        if (mIsLoad) {
            filterData();
        } else {
            // The flag is set by doNext after a full remote round. When it is set, the database is
            // shown first and the remote refresh follows, through the true argument.
            if (SharedPreferencesUtil.getInstance().isColleagueDataLoad()) {
                loadTreeColleague(true);
            } else {
                getRemoteData();
            }
        }
    }

    //============================远程数据获得==========================
    private void getRemoteData() {
        // The first of three requests. Each emitted item or an error adds one to mInterfaceCount,
        // and doNext then checks the total.
        Subscription subscription_HasYellowImpl = new CompanyContactBusinessUtil().updateAllColleagueFeed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mInterfaceCount++;
                doNext();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToonLog.log_e("contact", throwable.getMessage());
                mInterfaceCount++;
                doNext();
            }
        });
        mSubscriptions.add(subscription_HasYellowImpl);

        ICompanyContactColleagueNetworkModel groupNetworkModel = new CompanyContactColleagueNetworkModel();
        // Items of the group list are ignored here; only completion or an error adds to the count,
        // so this request adds one when it ends.
        Subscription subscription_getOrgGroupList = groupNetworkModel.getOrgGroupList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CompanyDataEntity<OrgGroupEntity>>() {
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
        mSubscriptions.add(subscription_getOrgGroupList);

        // The third request counts its items and errors the same way as the first.
        Subscription subscription_HasGroupImpl = new CompanyContactBusinessUtil().updateAllColleagueGroup().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mInterfaceCount++;
                doNext();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToonLog.log_e("contact", throwable.getMessage());
                mInterfaceCount++;
                doNext();
            }
        });
        mSubscriptions.add(subscription_HasGroupImpl);
    }

    private void doNext() {
        // Example: the feed update emits once (count 1), the group list fails (count 2), and the
        // group update emits once (count 3). The flag is then saved and the database is read with
        // false, so no new remote round starts.
        if (mInterfaceCount == 3) {
            SharedPreferencesUtil.getInstance().setIsColleagueDataLoad(true);//远程数据加载完成
            loadTreeColleague(false);
        }
    }

    // =====================数据处理=============================
    private void loadTreeColleague(boolean isNeedUpdate) {
        // 创建被观察者
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {
                // The database read runs on the io thread and replaces the cache. mIsLoad is set
                // before the emit so the next loadColleagueData goes straight to filterData.
                ICompanyContactColleagueDBModel dbModel = new CompanyContactColleagueDBModel();
                mNodeList = dbModel.getColleagueNodeList();
                mIsLoad = true;
                subscriber.onNext(getCurrentList());
                // The list is emitted once and onCompleted is never sent, so only the onNext
                // handler below runs.
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<List<Node>, Boolean>() {
            @Override
            public Boolean call(List<Node> companyBeen) {
                // This pipeline is not in mSubscriptions, so after onDestroyPresenter a late list
                // is dropped here instead of reaching a null view.
                if (mView != null)
                    return true;
                else
                    return false;
            }
        }).subscribe(new Action1<List<Node>>() {
            @Override
            public void call(List<Node> nodeList) {
                mView.closeLoadingDialog();
                if (nodeList == null || nodeList.size() == 0)
                    mView.showEmptyData();
                else
                    mView.showDataView(nodeList, false, null);
                // The remote refresh starts after the cached list is shown, so the user sees DB
                // data without waiting for the network.
                if (isNeedUpdate) {
                    // Runs only on the isNeedUpdate path from loadColleagueData. doNext passes
                    // false, so a finished refresh does not start another one.
                    getRemoteData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToonLog.log_e("contact", throwable.getMessage());
            }
        });
    }

    //筛选数据
    private void filterData() {
        // 创建被观察者
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {
                // No database read: the cached tree is re-filtered for mCurrentFeedId, for example
                // after the user switches cards.
                subscriber.onNext(getCurrentList());
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<List<Node>, Boolean>() {
            @Override
            public Boolean call(List<Node> companyBeen) {
                if (mView != null)
                    return true;
                else
                    return false;
            }
        }).subscribe(new Action1<List<Node>>() {
            @Override
            public void call(List<Node> companyList) {
                mView.closeLoadingDialog();
                if (companyList == null || companyList.size() == 0)
                    mView.showEmptyData();
                else
                    mView.showDataView(companyList, false, null);
            }
        });
    }

    /**
     * Returns null when nothing is cached, the whole cache when there is no card filter, and
     * otherwise a new list of top-level nodes whose feed id equals the card's. For example, card
     * "A" over nodes with feed ids A, B and A gives a list of two nodes. Children are not
     * filtered.
     */
    private List<Node> getCurrentList() {
        List<Node> currentList;
        if (mNodeList == null || mNodeList.size() == 0) {// 首次没有数据，显示空视图
            currentList = null;
        } else {
            if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
                currentList = mNodeList;
            } else {
                currentList = new ArrayList<>();
                for (Node c : mNodeList) {
                    if (mCurrentFeedId.equals(c.getFeedId()))
                        currentList.add(c);
                }
            }
        }
        return currentList;
    }

    //=======================关注变化===================================
    @Override
    public void setRefreshFrameReceiver() {
        // Listens on the app-wide RxBus for Intents. Null intents and other actions are dropped,
        // and only "broadcast_refresh" triggers a delayed reload.
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class).filter(new Func1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent intent) {
                if (intent == null) {
                    return false;
                }
                if (TextUtils.equals(intent.getAction(), "broadcast_refresh")) {
                    return true;
                } else {
                    return false;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // Each event starts its own timer, so two events one second apart cause two
                // reloads.
                refreshFrameReceiver();
            }
        });
        mSubscriptions.add(subscription);
    }

    private void refreshFrameReceiver() {
        // The reload waits 2 seconds on the main thread and then reruns loadData for the card that
        // is current at that moment. Destroy cancels it with the other subscriptions.
        Subscription timerSub = Observable.timer(2L,
                TimeUnit.SECONDS,
                AndroidSchedulers.mainThread())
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
        //保存手机通信录
        Subscription subscription = new CompanyContactBusinessUtil().savePhone(mPhotoByte, mPhoneFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressBookBean>() {
                    @Override
                    public void call(AddressBookBean addressBookBean) {
                        new AddressBookModuleRouter().saveAddressBook((Activity) mContext, mParentView, addressBookBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e("contact", throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    //======================搜索==================================
    @Override
    public void setAddTextChangedListener(String text, final String mKeyName) {
        // Clearing the text leaves search mode. The empty view is hidden and the tree is read
        // again from the database with no remote refresh.
        if (TextUtils.isEmpty(text)) {
            mView.showEmptyView(false);
            loadTreeColleague(false);
        } else {
            searchData(text);
        }
    }

    //搜索数据
    private void searchData(final String mSearchKey) {
        // 创建被观察者
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {
                // The search runs on an io thread over the cached tree.
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<Node>>() {
                    @Override
                    public void call(List<Node> companyList) {
                        // 保证只显示最后一次搜索的结果
                        if (mView != null && TextUtils.equals(mSearchKey, mView.getSearchText())) {
                            // An empty or null result shows the empty view in search mode.
                            // Otherwise the view gets the list with true and the key that produced
                            // it.
                            if (companyList == null || companyList.size() == 0) {
                                mView.showEmptyView(true);
                            } else {
                                mView.showDataView(companyList, true, mSearchKey);
                            }
                        }
                    }
                });
    }

    /**
     * Returns null when nothing is cached or the current card keeps no nodes. Otherwise it returns
     * new company nodes that hold only the matches, and companies without a match are left out.
     */
    private List<Node> getSearchData(String mSearchKey) {
        List<Node> tempCompanyList;
        if (mNodeList == null || mNodeList.size() == 0) {// 首次没有数据，显示空视图
            tempCompanyList = null;
        } else {
            // These timing logs format System.currentTimeMillis with getTime.
            ToonLog.log_i("start time==", "获取数据" + getTime(System.currentTimeMillis()));
            tempCompanyList = new ArrayList<>();
            List<Node> currentListNode = getCurrentList();
            if (currentListNode == null || currentListNode.size() == 0) {// 首次没有数据，显示空视图
                tempCompanyList = null;
            } else {
                ToonLog.log_i("start time==", "获取完数据，开始搜索计算==" + getTime(System.currentTimeMillis()));
                for (Node companyBean : currentListNode) {
                    // A fresh level 1 node that copies only the company name, so the cached
                    // company's child list is not changed here.
                    Node tempCompany = new Node();
                    tempCompany.setLevel(1);
                    tempCompany.setName(companyBean.getName());
                    List<Node> departmentBeanList = companyBean.getChildren();
                    if (departmentBeanList != null && departmentBeanList.size() > 0) {
                        // The first pass adds matches found through letters only. The second adds
                        // the other matches and builds the departments, so letter matches come
                        // first.
                        filterDepartmentData(true, mSearchKey, tempCompany, departmentBeanList);
                        //先展示全是英文的
                        //展示中文或者字母开头的
                        filterDepartmentData(false, mSearchKey, tempCompany, departmentBeanList);
                    }
                    if (tempCompany.getChildren().size() > 0) {//本地搜索有数据加数据，暂无数据不加
                        tempCompanyList.add(tempCompany);
                    }
                }
                ToonLog.log_i("start time==", "结束搜索计算" + getTime(System.currentTimeMillis()));
            }
        }
        return tempCompanyList;
    }

    /**
     * A child with a staff object is a staff node directly under the company and is tested in both
     * passes. A child without one is a department and is handled only in the second pass. Example:
     * children S1 (letter match), D, S2 (other match) give S1 in pass one, then D and S2 in list
     * order in pass two.
     */
    private void filterDepartmentData(boolean isEnglish, String mSearchKey, Node
            tempCompany, List<Node> departmentBeanList) {
        for (Node departmentBean : departmentBeanList) {
            if (departmentBean.getStaff() != null) {
                filterHasStaffBean(isEnglish, mSearchKey, tempCompany, departmentBean);
            } else {
                //分段筛选
                if (!isEnglish) {
                    // Handled only when isEnglish is false, so each department is built once. Its
                    // staff get their own two passes, letter matches first.
                    List<Node> staffList = departmentBean.getChildren();
                    Node tempDepartment = new Node();
                    tempDepartment.setLevel(2);
                    tempDepartment.setName(departmentBean.getName());
                    if (staffList != null && staffList.size() > 0) {
                        for (Node staff : staffList) {
                            filterHasStaffBean(true, mSearchKey, tempDepartment, staff);
                        }
                        for (Node staff : staffList) {
                            filterHasStaffBean(false, mSearchKey, tempDepartment, staff);
                        }
                    }
                    // A level 2 department node is attached only if at least one of its staff
                    // matched.
                    if (tempDepartment.getChildren().size() > 0) {//本地搜索有数据加数据，暂无数据不加
                        tempCompany.getChildren().add(tempDepartment);
                        tempDepartment.setParent(tempCompany);
                    }
                }
            }
        }
    }

    private void filterHasStaffBean(boolean isEnglish, String mSearchKey, Node tempCompany, Node departmentBean) {
        // A staff node is added to tempCompany in at most one of the two passes, chosen by
        // isLetter from checkHasKey.
        String twoTitle = departmentBean.getStaff().getTitle();
        String twoTitlePinyin = departmentBean.getStaff().getTitlePinYin();
        // Without a pinyin title the node never matches, even if its title contains the key.
        if (!TextUtils.isEmpty(twoTitlePinyin)) {
            // The pinyin is first passed through CompanyContactSearchUtil.filter. A node is a
            // candidate when its title or that filtered pinyin contains the key, using
            // case-sensitive String.contains.
            String tempPinyin = CompanyContactSearchUtil.filter(twoTitlePinyin);
            //结合英文进行筛选
            if (twoTitle.contains(mSearchKey) || tempPinyin.contains(mSearchKey)) {
                // checkHasKey on the plain title makes the final decision. Its isLetter result
                // picks the pass that may add the node.
                CheckHasKeyBean hasKeyBean = CompanyContactSearchUtil.checkHasKey(twoTitle, mSearchKey);
                if (!TextUtils.isEmpty(twoTitle) && hasKeyBean.isHadKey()) {
                    if (isEnglish) {
                        if (hasKeyBean.isLetter()) {//展示全是英文的
                            // The cached node itself is added, not a copy, and its parent link now
                            // points to the temporary node.
                            tempCompany.getChildren().add(departmentBean);
                            departmentBean.setParent(tempCompany);
                        }
                    } else {
                        if (!hasKeyBean.isLetter()) {//展示中文或者字母开头的
                            tempCompany.getChildren().add(departmentBean);
                            departmentBean.setParent(tempCompany);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only an OK result for request code 10006 starts a save. It reuses the stored feed id and
        // photo, and hands the returned Intent to openSystemContact.
        if (Activity.RESULT_OK == resultCode && 10006 == requestCode) {
            //保存手机通信录
            Subscription subscription = new CompanyContactBusinessUtil().savePhone(mPhotoByte, mPhoneFeedId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AddressBookBean>() {
                        @Override
                        public void call(AddressBookBean addressBookBean) {
                            new AddressBookModuleRouter().openSystemContact((Activity) mContext, data, addressBookBean);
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

    /**
     * Splits a millisecond count into days, hours, minutes, seconds and milliseconds. Example:
     * 90061001 gives 1 day (86400000), then 1 hour of the 3661001 left, 1 minute of 61001, 1
     * second of 1001, and 1 millisecond: "1天1小时1分1秒1毫秒".
     */
    public static String getTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // The Long and Integer values are unboxed for the arithmetic, so a null ms throws a
        // NullPointerException.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // Zero parts are skipped, so 0 gives an empty string and 60000 gives only "1分".
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        if (milliSecond > 0) {
            sb.append(milliSecond + "毫秒");
        }
        return sb.toString();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            // Cancels the remote, bus, timer and save subscriptions. The DB, filter and search
            // pipelines are not in this set, so they rely on the mView null checks.
            mSubscriptions.unsubscribe();
        }
        // With mView null, results that arrive late from the pipelines outside the set are dropped
        // by their null checks.
        mSubscriptions = null;
        mView = null;
        mContext = null;
    }
}
