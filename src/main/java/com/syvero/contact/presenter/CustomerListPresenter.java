/*
 * Drives a customer list screen by choosing a tree of customer card nodes for the current feed and
 * handing it to the view. The tree comes from memory, from the local database, or from the
 * database after a remote refresh. loadData first decides whether the feed shows customers at all.
 * loadCustomerData then prefers the in-memory tree, then the database when a stored flag says a
 * remote load has finished, and otherwise runs two remote requests whose endings are counted
 * before the database is read. Search wraps matching cached leaves in new group nodes, and
 * onDestroyPresenter drops the view, requests and cache.
 */
package com.syvero.contact.presenter;

import android.text.TextUtils;

import com.syvero.contact.bean.CustomerGroupData;
import com.syvero.contact.bean.CustomerGroupEntity;
import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCustomerCardItem;
import com.syvero.contact.contract.CustomerListContract;
import com.syvero.contact.contract.IContactCustomerDBModel;
import com.syvero.contact.contract.ICustomerNetworkModel;
import com.syvero.contact.model.ContactCustomerDBModel;
import com.syvero.contact.model.CustomerNetworkModel;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.util.CustomerBusinessUtil;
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

public class CustomerListPresenter implements CustomerListContract.Presenter {
    /**
     * Set to null in onDestroyPresenter; the asynchronous callbacks check for null before using
     * it, but the synchronous path in setAddTextChangedListener does not.
     */
    private CustomerListContract.View mView;
    /**
     * Only the two remote requests are added here, so unsubscribing in onDestroyPresenter cancels
     * those and not the memory, database or search observables.
     */
    private CompositeSubscription mSubscriptions;
    private IContactCustomerDBModel model;
    /**
     * Full tree read from the database, assigned on the io thread in loadTreeCustomer;
     * getCurrentList filters its top-level nodes by feed id.
     */
    List<PublicNode<TNPCustomerCardItem>> mNodeList = new ArrayList<>();
    /**
     * Becomes true once the database tree has been read; from then on loadCustomerData serves from
     * memory with no database read or network call.
     */
    private boolean mIsLoad = false;
    /**
     * Counts remote requests that have ended, by success or by error; doNext acts only when it
     * equals 2.
     */
    private int mInterfaceCount = 0;
    private String mCurrentFeedId;
    /**
     * Kept in a field so the search callback can pass the same key to showDataView.
     */
    private String mSearchKey;

    public CustomerListPresenter(CustomerListContract.View view, String currentFeedId) {
        mView = view;
        mCurrentFeedId = currentFeedId;
        mSubscriptions = new CompositeSubscription();
        model = new ContactCustomerDBModel();
    }

    @Override
    public void loadData(String feedId) {
        // An empty id or "-1" means all feeds; any other feed loads customers only when the router
        // reports card type "3", and otherwise only the loading dialog is closed.
        mCurrentFeedId = feedId;
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
            loadCustomerData();
        } else {
            FeedModuleRouter router = new FeedModuleRouter();
            String cardType = router.getCardType(mCurrentFeedId);
            if ("3".equals(cardType)) {
                loadCustomerData();
            } else {
                mView.closeLoadingDialog();
            }
        }
    }

    /**
     * Example: on first launch the flag is false, so the remote path runs; once it finishes, the
     * flag and mIsLoad are both true, so later calls read memory.
     */
    private void loadCustomerData() {
        if (mIsLoad) {
            loadDataOfMemory();
        } else if (SharedPreferencesUtil.getInstance().isCustomerDataLoad()) {
            // Passing true shows the stored tree at once and then starts a network refresh, which
            // reloads the tree when it ends.
            loadTreeCustomer(true);
        } else {
            loadRemoteData();
        }
    }

    /**
     * Filters the cached tree off the main thread; a null or empty result only closes the loading
     * dialog and leaves the view's current content.
     */
    private void loadDataOfMemory() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                subscriber.onNext(getCurrentList());
                // Exactly one list is emitted and onCompleted is never called; unsubscribing ends
                // the stream.
                subscriber.unsubscribe();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> companyList) {
                        if (mView != null){
                            mView.closeLoadingDialog();
                            if (companyList != null && companyList.size() > 0){
                                mView.showDataView(companyList,false,null);
                            }
                        }
                    }
                });
    }

    /**
     * Returns null when nothing is cached, the cached list object itself for all feeds, and
     * otherwise a new list of the top-level nodes whose feed id equals mCurrentFeedId. Example:
     * feed "A" over cached nodes of feeds A, B, A yields a list of two nodes.
     */
    private List<PublicNode<TNPCustomerCardItem>> getCurrentList() {
        List<PublicNode<TNPCustomerCardItem>> currentList;
        if (mNodeList == null || mNodeList.size() == 0) {
            currentList = null;
        } else if (TextUtils.isEmpty(mCurrentFeedId) || TextUtils.equals("-1",mCurrentFeedId)) {
            currentList = mNodeList;
        } else {
            currentList = new ArrayList<>();
            for (PublicNode<TNPCustomerCardItem> companyBean : mNodeList) {
                if (TextUtils.equals(mCurrentFeedId, companyBean.getFeedId())) {
                    currentList.add(companyBean);
                }
            }
        }
        return currentList;
    }

    /**
     * isNeedUpdate is true from loadCustomerData, so a refresh follows, and false from doNext, so
     * reloading after a refresh does not start another round of requests.
     */
    private void loadTreeCustomer(final boolean isNeedUpdate) {
        final IContactCustomerDBModel dbModel = model;
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                mNodeList = dbModel.getCustomerNodeList();
                // Set after the cache is replaced, so a later memory load sees the new tree.
                mIsLoad = true;
                subscriber.onNext(getCurrentList());
                if (isNeedUpdate){
                    // Started inside the io subscription after the list is emitted, so the view
                    // gets the stored data before the network answers.
                    loadRemoteData();
                }
                subscriber.unsubscribe();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> nodeList) {
                        if (mView != null){
                            mView.closeLoadingDialog();
                            if (nodeList != null && nodeList.size() > 0){
                                mView.showDataView(nodeList,false,null);
                            }
                        }
                    }
                });
    }

    /**
     * Starts the feed update and the group list request together; their results are not used here,
     * only the fact that each has ended. Returns early once onDestroyPresenter has nulled the
     * subscriptions.
     */
    private void loadRemoteData() {
        final CompositeSubscription subscriptions = mSubscriptions;
        if (subscriptions == null) {
            return;
        }
        Subscription colleagueSub = new CustomerBusinessUtil().updateCustomerFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Counted on each emitted item; the error handler also counts, so a failed
                        // update still lets the tree reload.
                        mInterfaceCount++;
                        doNext();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToonLog.log_e("contact", e.getMessage());
                        mInterfaceCount++;
                        doNext();
                    }
                });
        subscriptions.add(colleagueSub);
        ICustomerNetworkModel model = new CustomerNetworkModel();
        // No subscribeOn here, so the request runs on whatever scheduler the returned observable
        // uses; only onCompleted or onError advance the count, and items in onNext are ignored.
        Subscription groupSub = model.getCustomerGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerGroupData<CustomerGroupEntity>>() {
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
                    public void onNext(CustomerGroupData<CustomerGroupEntity> companyDataEntity) {

                    }
                });
        subscriptions.add(groupSub);

    }

    /**
     * A count of 2 means both requests have ended: the flag is stored so later loads read the
     * database first, then the tree is reloaded without a further refresh.
     */
    private void doNext(){
        if (mInterfaceCount == 2){
            SharedPreferencesUtil.getInstance().setIsCustomerDataLoad(true);
            loadTreeCustomer(false);
        }
    }

    @Override
    public void setAddTextChangedListener(String searchKey) {
        // An empty key restores the current feed's list from the in-memory tree. This runs on
        // the calling thread, not in the background.
        if (TextUtils.isEmpty(searchKey)){
            List<PublicNode<TNPCustomerCardItem>> currentList = getCurrentList();
            if (currentList != null){
                mView.showDataView(currentList,false,null);
            }
        }else{
            mSearchKey = searchKey;
            searchData();
        }
    }

    /**
     * An empty or null result shows the empty state; otherwise the view gets the filtered tree
     * together with true and the key.
     */
    private void searchData() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                // mSearchKey is read when the work runs, so a key typed after this call but before
                // it runs is the one searched.
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> companyList) {
                        if (mView != null){
                            if (companyList == null || companyList.size() == 0){
                                mView.showEmptyData();
                            }else{
                                mView.showDataView(companyList,true,mSearchKey);
                            }
                        }
                    }
                });
    }

    /**
     * Builds one new level-1 node per current top-level node, named after it, and keeps it only if
     * filtering attached children. Example: key "Li" over two top nodes where only the second
     * holds a matching customer yields a one-element list.
     */
    private List<PublicNode<TNPCustomerCardItem>> getSearchData(String searchKey) {
        List<PublicNode<TNPCustomerCardItem>> tempCompanyList;
        List<PublicNode<TNPCustomerCardItem>> currentList = getCurrentList();
        if (currentList == null || currentList.size() == 0) {
            tempCompanyList = null;
        } else{
            tempCompanyList = new ArrayList<>();
            for(PublicNode<TNPCustomerCardItem> companyBean : currentList) {
                PublicNode<TNPCustomerCardItem> tempCompany = new PublicNode<>();
                tempCompany.setLevel(1);
                tempCompany.setName(companyBean.getName());
                filterDepartment(searchKey,tempCompany,companyBean);
                if(tempCompany.getChildren().size() > 0) {
                    tempCompanyList.add(tempCompany);
                }
            }
        }
        return tempCompanyList;
    }

    /**
     * Children that carry data are customer leaves matched by name; children without data are
     * treated as groups whose own children are filtered in filterOtherNode. The loop stops at the
     * first null child, so later children are not searched.
     */
    private void filterDepartment(String searchKey, PublicNode<TNPCustomerCardItem> tempCompany,PublicNode<TNPCustomerCardItem> companyBean) {
        if (companyBean != null && tempCompany != null && searchKey != null){
            List<PublicNode<TNPCustomerCardItem>> departmentBeanList = companyBean.getChildren();
            if (departmentBeanList != null && departmentBeanList.size() != 0){
                for(PublicNode<TNPCustomerCardItem> departmentBean:departmentBeanList) {
                    if (departmentBean != null){
                        if (departmentBean.getData() != null){
                            filterSearchKey(searchKey,tempCompany,departmentBean, 1);//需要多处调用
                        }else{
                            filterOtherNode(searchKey,tempCompany,departmentBean);
                        }
                    }else{
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a level-2 copy of a group: types "5" and "6" match on customer name, "3" and "4" on a
     * display title, and other types are skipped. Each child must have non-null data. The copy is
     * attached to the level-1 node only when something matched.
     */
    private void filterOtherNode(String searchKey, PublicNode<TNPCustomerCardItem> tempCompany, PublicNode<TNPCustomerCardItem> departmentBean) {
        if (departmentBean != null && tempCompany != null && searchKey != null){
            List<PublicNode<TNPCustomerCardItem>> staffList = departmentBean.getChildren();
            PublicNode<TNPCustomerCardItem> tempDepartment = new PublicNode<>();
            tempDepartment.setLevel(2);
            tempDepartment.setName(departmentBean.getName());
            if (staffList != null && staffList.size() != 0){
                for (PublicNode<TNPCustomerCardItem> staff : staffList) {
                    if (TextUtils.equals(staff.getData().getType(),"5") || TextUtils.equals(staff.getData().getType(),"6")){
                        filterSearchKey(searchKey,tempDepartment,staff, 1);//需要多处调用
                    }else if (TextUtils.equals(staff.getData().getType(),"3") || TextUtils.equals(staff.getData().getType(),"4")){
                        filterSearchKey(searchKey,tempDepartment,staff, 2);//需要多处调用
                    }
                }
                if (tempDepartment.getChildren().size() > 0){
                    tempCompany.getChildren().add(tempDepartment);
                    tempDepartment.setParent(tempCompany);
                }
            }
        }
    }

    /**
     * Mode 1 tests whether the customer name contains the key, case-sensitive. Mode 2 uses the
     * remark name, else the customer remarks, else the title. A match adds the cached node itself
     * and repoints its parent to the new node. Example: title "Zhang", remark name "Boss": key
     * "Bo" matches, "Zh" does not.
     */
    private void filterSearchKey(String searchKey, PublicNode<TNPCustomerCardItem> tempDepartment, PublicNode<TNPCustomerCardItem> item, int mode) {
        if (1 == mode){
            String title = item.getData().getCustName();
            if (!TextUtils.isEmpty(title) && title.contains(searchKey)){
                tempDepartment.getChildren().add(item);
                item.setParent(tempDepartment);
            }
        }else if (2 == mode){
            String threeTitle = item.getData().getTitle();
            if (!TextUtils.isEmpty(item.getData().getRemarkName())){
                threeTitle = item.getData().getRemarkName();
            }else if (!TextUtils.isEmpty(item.getData().getCustRemarks())){
                threeTitle = item.getData().getCustRemarks();
            }
            if (!TextUtils.isEmpty(threeTitle) && threeTitle.contains(searchKey)){
                tempDepartment.getChildren().add(item);
                item.setParent(tempDepartment);
            }
        }
    }

    /**
     * Cancels the remote requests, then drops the view, the cache and the model; afterwards
     * loadRemoteData returns early and getCurrentList returns null. Clearing mNodeList also
     * empties any all-feeds list handed out earlier, as that is the same object.
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        mView = null;
        if (mNodeList != null){
            mNodeList.clear();
        }
        mNodeList = null;
        model = null;
    }
}
