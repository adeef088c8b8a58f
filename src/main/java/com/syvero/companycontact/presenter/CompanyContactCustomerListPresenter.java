/*
 * Builds the customer contact tree for a list view, covering either all feeds or one feed, and
 * filters it for search. loadData decides whether the current feed gets customers at all. On first
 * use it either shows the tree cached in the database and then refreshes from the network, or
 * fetches from the network first; once both remote requests report, it rereads the database and
 * shows the tree again. The tree read from the database stays in mNodeList, and later calls and
 * searches work from it, filtered to the current feed. Database and network work run on the io
 * scheduler, and results reach the view on the main thread.
 */
package com.syvero.companycontact.presenter;

import android.text.TextUtils;

import com.syvero.companycontact.bean.CustomerGroupData;
import com.syvero.companycontact.bean.CustomerGroupEntity;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.companycontact.contract.CompanyContactCustomerListContract;
import com.syvero.companycontact.contract.ICompanyContactCustomerDBModel;
import com.syvero.companycontact.contract.ICompanyContactCustomerNetworkModel;
import com.syvero.companycontact.model.CompanyContactCustomerDBModel;
import com.syvero.companycontact.model.CompanyContactCustomerNetworkModel;
import com.syvero.companycontact.router.FeedModuleRouter;
import com.syvero.companycontact.util.CompanyContactCustomerBusinessUtil;
import com.syvero.toon.bean.CheckHasKeyBean;
import com.syvero.toon.common.utils.SearchResultUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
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

public class CompanyContactCustomerListPresenter implements CompanyContactCustomerListContract.Presenter {

    /**
     * Top-level nodes of the customer tree for every feed. Each database read replaces the whole
     * list, and onDestroyPresenter nulls it, so readers check for null.
     */
    List<PublicNode<TNPCustomerCardItem>> mNodeList = new ArrayList<>();
    private String mSearchKey;
    private CompanyContactCustomerListContract.View mView;
    /**
     * Feed whose customers are shown. Empty or "-1" means all feeds; any other value makes
     * getCurrentList keep only top-level nodes with this feed id.
     */
    private String mCurrentFeedId;
    private CompositeSubscription mSubscriptions;

    /*
    是否已加载过数据；请求接口完成的次数
     */
    private boolean mIsLoad = false;
    /**
     * Each request in loadRemoteData adds one whether it succeeds or fails, and doNext acts only
     * when the count equals 2.
     */
    private int mInterfaceCount = 0;

    /**
     * Database model that loadTreeCustomer reads the whole tree from.
     */
    private ICompanyContactCustomerDBModel model;

    public CompanyContactCustomerListPresenter(CompanyContactCustomerListContract.View view, String feedId) {
        this.mView = view;
        this.mCurrentFeedId = feedId;
        mSubscriptions = new CompositeSubscription();
        model = new CompanyContactCustomerDBModel();
    }

    @Override
    public void loadData(String feedId) {
        // Stored first so that getCurrentList and later searches filter by the new feed.
        mCurrentFeedId = feedId;
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {//总动态的时候，加载所有人
            loadCustomerData();
        } else {
            FeedModuleRouter manager = new FeedModuleRouter();
            String cardType = manager.getCardType(mCurrentFeedId);
            // Only card type "3" loads customers; any other type just closes the loading dialog
            // and shows nothing new.
            if ("3".equals(cardType)) {
                loadCustomerData();
            } else {//非企业名片
                mView.closeLoadingDialog();
            }
        }
    }

    /**
     * 判断加载客户数据的逻辑
     */
    private void loadCustomerData() {
        // There are three cases. Once a tree is in memory it is only refiltered. If the preference
        // flag says a full load finished before, the database copy is shown at once and a refresh
        // follows. Otherwise nothing is shown until both network requests report and doNext reads
        // the database.
        if (mIsLoad) { //判断是否是第二次
            loadDataOfMemory();//显示内存中的数据
        } else {
            //需要判断是不是第一次从数据库加载
            if (SharedPreferencesUtil.getInstance().isCustomerDataLoad()) {//直接显示数据库的数据
                loadTreeCustomer(true);//同时进行网络请求,先加载到数据库中，然后再显示
            } else {//说明没有加载过数据，就直接进行网络请求
                loadRemoteData();
            }
        }
    }

    /**
     * 加载内存中的数据
     */
    private void loadDataOfMemory() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {

            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                subscriber.onNext(getCurrentList());
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> companyList) {
                        // The null check drops results that arrive after onDestroyPresenter. An
                        // empty or null list still closes the dialog but does not call
                        // showDataView.
                        if (mView != null) {
                            mView.closeLoadingDialog();
                            if (companyList != null && companyList.size() > 0) {
                                mView.showDataView(companyList, false, null);
                            }
                        }
                    }
                });

    }

    /**
     * 返回当前层级的数据
     * @return
     */
    private List<PublicNode<TNPCustomerCardItem>> getCurrentList() {
        // Returns null for an empty tree, the live mNodeList itself for all feeds, or a new list
        // of the matching top-level nodes. For example, with nodes of feeds A, B, A and current
        // feed A, it returns the first and third. In the all-feeds case, changing the returned
        // list changes the shared tree.
        List<PublicNode<TNPCustomerCardItem>> currentList = null;
        if (mNodeList == null || mNodeList.size() == 0) {
            currentList = null;
        } else {
            if (TextUtils.isEmpty(mCurrentFeedId) || TextUtils.equals("-1", mCurrentFeedId)) {//总动态
                currentList = mNodeList;
            } else {
                currentList = new ArrayList<>();
                for (PublicNode<TNPCustomerCardItem> companyBean : mNodeList) {
                    if (TextUtils.equals(mCurrentFeedId, companyBean.getFeedId())) {
                        currentList.add(companyBean);
                    }
                }
            }
        }
        return currentList;
    }

    /**
     * 显示树形结构客户数据
     *
     * @param isNeedUpdate 是否需要进行更新
     */
    private void loadTreeCustomer(final boolean isNeedUpdate) {
        Subscription treeSub = Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                // This runs on the io thread. The tree is replaced by a fresh database read and
                // marked loaded before emitting, so the next loadData takes the in-memory path.
                mNodeList = model.getCustomerNodeList();
                mIsLoad = true;
                subscriber.onNext(getCurrentList());
                // Only the call from loadCustomerData passes true; doNext passes false, so showing
                // refreshed data does not start another refresh. The refresh is also skipped once
                // the subscription has been cancelled.
                if (isNeedUpdate && !subscriber.isUnsubscribed()) {
                    loadRemoteData();
                }
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> nodeList) {
                        if (mView != null) {
                            mView.closeLoadingDialog();
                            if (nodeList != null && nodeList.size() > 0) {
                                mView.showDataView(nodeList, false, null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e("contact", throwable.getMessage());
                    }
                });
        // Tracked so onDestroyPresenter can cancel it.
        mSubscriptions.add(treeSub);
    }

    /**
     * 网络数据
     */
    private void loadRemoteData() {

        // The two requests run side by side, and each callback adds one to mInterfaceCount and
        // calls doNext, so the database is reread only after both have reported. Here any emitted
        // item or an error counts.
        Subscription colleagueSub = new CompanyContactCustomerBusinessUtil().updateCustomerFeed().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mInterfaceCount += 1;
                        doNext();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e("contact", throwable.getMessage());
                        mInterfaceCount += 1;
                        doNext();
                    }
                });

        mSubscriptions.add(colleagueSub);

        ICompanyContactCustomerNetworkModel model = new CompanyContactCustomerNetworkModel();
        // Items from the group list are ignored; only completion or an error counts toward the
        // two.
        Subscription groupSub = model.getCustomerGroupList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerGroupData<CustomerGroupEntity>>() {
                    @Override
                    public void onCompleted() {
                        mInterfaceCount += 1;
                        doNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_e("contact", e.getMessage());
                        mInterfaceCount += 1;
                        doNext();
                    }

                    @Override
                    public void onNext(CustomerGroupData<CustomerGroupEntity> companyDataEntity) {

                    }
                });

        mSubscriptions.add(groupSub);

    }

    private void doNext() {
        // Runs on the main thread. It records in preferences that a full load happened, so later
        // sessions show the database copy first, then rereads and shows the tree without another
        // refresh.
        if (mInterfaceCount == 2) {//说明全部请求已结束
            SharedPreferencesUtil.getInstance().setIsCustomerDataLoad(true);
            loadTreeCustomer(false);
        }
    }

    @Override
    public void setAddTextChangedListener(String searchKey) {
        // Clearing the search shows the current feed's list from the in-memory tree again, on the
        // calling thread.
        if (TextUtils.isEmpty(searchKey)) {
            List<PublicNode<TNPCustomerCardItem>> currentList = getCurrentList();
            if (currentList != null) {
                mView.showDataView(currentList, false, null);
            }
        } else {
            // Kept for searchData and its main-thread callback, which passes it to showDataView
            // along with true.
            mSearchKey = searchKey;
            searchData();
        }
    }

    private void searchData() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                // Searches the in-memory tree on the io thread; a null or empty result makes the
                // view show its empty state.
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> companyList) {
                        if (mView != null) {
                            if (companyList == null || companyList.size() == 0) {
                                mView.showEmptyData();
                            } else {
                                mView.showDataView(companyList, true, mSearchKey);
                            }
                        }
                    }
                });
    }

    private List<PublicNode<TNPCustomerCardItem>> getSearchData(String searchKey) {
        // Returns null when no tree is loaded or the current feed has no nodes. Otherwise it
        // returns a new list with one temporary level-1 node for each current company node that
        // got a match; the matched nodes themselves are not copied.
        List<PublicNode<TNPCustomerCardItem>> tempCompanyList = null;
        if (mNodeList == null || mNodeList.size() == 0) {
            return tempCompanyList;
        }
        tempCompanyList = new ArrayList<>();
        List<PublicNode<TNPCustomerCardItem>> currentListData = getCurrentList();
        if (currentListData == null || currentListData.size() == 0) {
            return null;
        } else {
            for (PublicNode<TNPCustomerCardItem> companyBean : currentListData) {
                PublicNode<TNPCustomerCardItem> tempCompany = new PublicNode<>();
                // The copy takes only the level and name; its children come from filterDepartment,
                // and the original company node's child list is not changed.
                tempCompany.setLevel(1);
                tempCompany.setName(companyBean.getName());

                filterDepartment(searchKey, tempCompany, companyBean);
                if (tempCompany.getChildren().size() > 0) {
                    tempCompanyList.add(tempCompany);
                }
            }
        }
        return tempCompanyList;
    }

    /**
     * 过滤部门信息
     *
     * @param searchKey
     * @param tempCompany
     * @param companyBean
     */
    private void filterDepartment(String searchKey, PublicNode<TNPCustomerCardItem> tempCompany,
                                  PublicNode<TNPCustomerCardItem> companyBean) {
        if (companyBean == null || tempCompany == null || searchKey == null) {
            return;
        }
        List<PublicNode<TNPCustomerCardItem>> departmentBeanList = companyBean.getChildren();

        if (departmentBeanList == null || departmentBeanList.size() == 0) {
            return;
        }
        for (PublicNode<TNPCustomerCardItem> departmentBean : departmentBeanList) {
            // A null child ends the scan of this company, so its later children are not searched.
            if (departmentBean == null) {
                return;
            } else {
                if (departmentBean.getData() != null) {
                    // Children with data are matched by customer name. The two passes add letter
                    // matches first and then the rest; since each match either is a letter match
                    // or is not, an item is added at most once.
                    filterSearchKey(true, searchKey, tempCompany, departmentBean, 1);
                    filterSearchKey(false, searchKey, tempCompany, departmentBean, 1);

                } else {
                    // Children without data are groups, whose members are matched one level down.
                    filterOtherNode(searchKey, tempCompany, departmentBean);
                }
            }
        }

    }


    /**
     * 过滤部门和人员节点
     *
     * @param searchKey
     * @param tempCompany
     * @param departmentBean
     */
    private void filterOtherNode(String searchKey, PublicNode<TNPCustomerCardItem> tempCompany,
                                 PublicNode<TNPCustomerCardItem> departmentBean) {
        if (departmentBean == null || tempCompany == null || searchKey == null) {
            return;
        }
        List<PublicNode<TNPCustomerCardItem>> staffList = departmentBean.getChildren();
        PublicNode<TNPCustomerCardItem> tempDepartment = new PublicNode<>();
        tempDepartment.setLevel(2);
        tempDepartment.setName(departmentBean.getName());
        // A group with no members is skipped. Otherwise its level-2 copy is attached to the
        // company copy only when a member matched.
        if (staffList == null || staffList.size() == 0) {
            return;
        }

        // Same order as in filterDepartment: all letter matches in the group come first, then all
        // others.
        filterDepartmentNode(true, searchKey, staffList, tempDepartment);

        filterDepartmentNode(false, searchKey, staffList, tempDepartment);
        if (tempDepartment.getChildren().size() > 0) {
            tempCompany.getChildren().add(tempDepartment);
            tempDepartment.setParent(tempCompany);
        }
    }

    /**
     * 过滤部门节点
     *
     * @param isEnglish
     * @param searchKey
     * @param staffList
     * @param tempDepartment
     */
    private void filterDepartmentNode(boolean isEnglish, String searchKey, List<PublicNode<TNPCustomerCardItem>> staffList,
                                      PublicNode<TNPCustomerCardItem> tempDepartment) {

        for (PublicNode<TNPCustomerCardItem> staff : staffList) {

            // getData is dereferenced, so each member must have data. Types "5" and "6" match on
            // customer name, "3" and "4" on the display title, and members of any other type never
            // appear in results.
            if(TextUtils.equals(staff.getData().getType(),"5")
                    ||TextUtils.equals(staff.getData().getType(),"6")) {
                filterSearchKey(isEnglish, searchKey, tempDepartment, staff, 1);
            } else if(TextUtils.equals(staff.getData().getType(),"3")
                    ||TextUtils.equals(staff.getData().getType(),"4")){
                filterSearchKey(isEnglish, searchKey, tempDepartment, staff, 2);
            }
        }
    }

    /**
     * 过滤searchKey
     *
     * @param isEnglish
     * @param searchKey
     * @param tempDepartment
     * @param item
     */
    private void filterSearchKey(boolean isEnglish, String searchKey, PublicNode<TNPCustomerCardItem> tempDepartment,
                                 PublicNode<TNPCustomerCardItem> item, int mode) {
        // Mode 1 matches the customer name and mode 2 the display title. isEnglish true keeps only
        // matches whose isLetter is true; false keeps only the rest.
        if (1 == mode) {
            String title = item.getData().getCustName();
            CheckHasKeyBean hasKey = SearchResultUtil.checkHasKey(title, searchKey);
            if (hasKey.isHadKey()) {
                if (isEnglish) {
                    if (hasKey.isLetter()) {
                        // The original node, still held in mNodeList, is added, and setParent is
                        // called on it with the temporary node.
                        tempDepartment.getChildren().add(item);
                        item.setParent(tempDepartment);
                    }
                } else {
                    if (!hasKey.isLetter()) {
                        tempDepartment.getChildren().add(item);
                        item.setParent(tempDepartment);
                    }
                }
            }

        } else if (2 == mode) {
            //设置title
            String threeTitle = item.getData().getTitle();
            // The display title is the remark name, else the customer remarks, else the title. For
            // example, an empty remark name, remarks "Boss" and title "Sales" give "Boss".
            if(!TextUtils.isEmpty(item.getData().getRemarkName())) {
                threeTitle = item.getData().getRemarkName();
            } else if(!TextUtils.isEmpty(item.getData().getCustRemarks())) {
                threeTitle = item.getData().getCustRemarks();
            }
            CheckHasKeyBean hasKey = SearchResultUtil.checkHasKey(threeTitle, searchKey);
            if (hasKey.isHadKey()) {
                if (isEnglish) {
                    if (hasKey.isLetter()) {
                        tempDepartment.getChildren().add(item);
                        item.setParent(tempDepartment);
                    }
                } else {
                    if (!hasKey.isLetter()) {
                        tempDepartment.getChildren().add(item);
                        item.setParent(tempDepartment);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            // Cancels tracked loads and drops the view, so callbacks that still arrive find a null
            // view and do nothing. The tree is cleared and nulled, so later searches find no tree.
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        mView = null;
        if (mNodeList != null) {
            mNodeList.clear();
        }
        mNodeList = null;
        model = null;
    }
}
