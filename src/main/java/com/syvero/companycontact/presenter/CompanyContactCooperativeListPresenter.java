/*
 * Shows a tree of cooperative contacts on a list screen, built from a local database model and
 * refreshed by two network calls, and lets it be narrowed by feed id and by a search key. loadData
 * decides whether to load at all. loadCooperativeData then picks one of three paths: the in-memory
 * tree, the database followed by a network refresh, or the network first. Each remote call raises
 * mInterfaceCount when it ends, and the second to finish triggers doNext, which sets the
 * preference flag and reloads the tree from the database. mNodeList is written on an io thread and
 * read by both the list and search paths. onDestroyPresenter nulls the view, list and model, so it
 * has to be the last call.
 */
package com.syvero.companycontact.presenter;

import android.text.TextUtils;

import com.syvero.companycontact.bean.CooperGroupEntity;
import com.syvero.companycontact.bean.CooperativeGroupData;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;
import com.syvero.companycontact.contract.CompanyContactCooperativeListContract;
import com.syvero.companycontact.contract.ICompanyContactCooperativeDBModel;
import com.syvero.companycontact.contract.ICompanyContactCooperativeNetworkModel;
import com.syvero.companycontact.model.CompanyContactCooperativeDBModel;
import com.syvero.companycontact.model.CompanyContactCooperativeNetworkModel;
import com.syvero.companycontact.router.FeedModuleRouter;
import com.syvero.companycontact.util.CompanyContactCooperativeBusinessUtil;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CompanyContactCooperativeListPresenter implements CompanyContactCooperativeListContract.Presenter {

    /**
     * The whole tree as last read from the database. loadTreeCooperative replaces it on an io
     * thread, and getCurrentList and getSearchData read it.
     */
    private List<PublicNode<TNPCooperativeCardItem>> mNodeList = new ArrayList<>();
    private CompanyContactCooperativeListContract.View mView;
    private CompositeSubscription mSubscriptions;
    /**
     * Becomes true once the database has been read in this presenter, so later loadCooperativeData
     * calls reuse mNodeList instead of querying again.
     */
    private boolean mIsLoad = false;
    private ICompanyContactCooperativeDBModel model;
    private String mSearchKey;
    /**
     * Rises by one for each remote call that finishes, whether it succeeds or fails, and is never
     * reset in this class. doNext acts only when the count is exactly 2.
     */
    private int mInterfaceCount = 0;
    /**
     * The feed filter. An empty value or "-1" means no filtering by feed.
     */
    private String mCurrentFeedId;

    /**
     * Only the database model is created here. loadRemoteData creates a network model on each
     * call.
     */
    public CompanyContactCooperativeListPresenter(CompanyContactCooperativeListContract.View view, String feedId) {
        this.mView = view;
        mCurrentFeedId = feedId;
        mSubscriptions = new CompositeSubscription();
        model = new CompanyContactCooperativeDBModel();
    }
    /**
     * The feed id is stored before any branch, so getCurrentList and later searches filter by this
     * id on every path.
     */
    @Override
    public void loadData(String feedId) {
        mCurrentFeedId = feedId;
        // An empty feed id or "-1" means all feeds. Any other id loads only when its card type is
        // "3"; otherwise the loading dialog is closed and the empty page shown.
        if (TextUtils.isEmpty(mCurrentFeedId)|| "-1".equals(mCurrentFeedId)){
            loadCooperativeData();
        }else {
            FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
            String cardType = feedModuleRouter.getCardType(mCurrentFeedId);
            if ("3".equals(cardType)){
                loadCooperativeData();
            }else{
                mView.closeLoadingDialog();
                mView.showEmptyData();
            }
        }
    }

    /**
     * On first use with the preference flag false, the remote data is fetched and doNext later
     * reads the database. With the flag true, the database tree is shown at once and a remote
     * refresh follows. After either path has run once, mIsLoad makes later calls use memory only.
     */
    private void loadCooperativeData() {
        if (mIsLoad) {
            loadDataOfMemory();
        } else {
            if (SharedPreferencesUtil.getInstance().isCooperativeDataLoad()) {
                loadTreeCooperative(true);
            } else {
                loadRemoteData();
            }
        }
    }


    /**
     * 从内存中加载数据
     */
    private void loadDataOfMemory() {
        // Reads mNodeList on an io thread and hands the filtered result to the main thread.
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                // Emits only one value and never calls onCompleted. A null or empty list from
                // getCurrentList shows the empty page after the dialog closes.
                subscriber.onNext(getCurrentList());
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> companyList) {
                        // mView is null after onDestroyPresenter, so a late result is dropped.
                        if (mView == null) {
                            return;
                        }
                        //关闭遮罩层
                        mView.closeLoadingDialog();
                        if (companyList != null && companyList.size() > 0) {
                            mView.showDataView(companyList, false,null);
                        } else {
                            mView.showEmptyData();
                        }
                    }
                });
    }

    /**
     * Unfiltered, this returns mNodeList itself rather than a copy. Otherwise it returns a new
     * list of the top-level nodes whose getFeedId equals mCurrentFeedId; for example, with feed
     * "A" and nodes of feeds A, B, A, the result holds two nodes. It returns null when mNodeList
     * is null or empty. Filtering applies to the top level only.
     */
    private List<PublicNode<TNPCooperativeCardItem>> getCurrentList() {
        List<PublicNode<TNPCooperativeCardItem>> currentList = null;
        if (this.mNodeList != null && this.mNodeList.size() != 0) {
            if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
                currentList = this.mNodeList;
            } else {
                currentList = new ArrayList<>();
                for (PublicNode<TNPCooperativeCardItem> companyBean : this.mNodeList) {
                    if (mCurrentFeedId.equals(companyBean.getFeedId())) {
                        currentList.add(companyBean);
                    }
                }
            }
        }
        return currentList;
    }



    /**
     * 加载树形结构本地数据
     *
     * @param isNeedUpdate 是否需要更新数据
     */
    private void loadTreeCooperative(final boolean isNeedUpdate) {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                // The database read runs on an io thread, and mIsLoad is set before the emit so
                // later loads take the memory path.
                mNodeList = model.getCooperativeNodeList();
                mIsLoad = true;
                subscriber.onNext(getCurrentList());
                // When isNeedUpdate is true, the remote refresh starts from this io thread after
                // the cached tree is emitted. doNext calls this method with false, so a finished
                // refresh does not start another one.
                if (isNeedUpdate) {
                    loadRemoteData();
                }
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<PublicNode<TNPCooperativeCardItem>>, Boolean>() {
                    @Override
                    public Boolean call(List<PublicNode<TNPCooperativeCardItem>> companyBeen) {
                        return mView != null ?
                                true : false;
                    }
                })
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> nodeList) {
                        mView.closeLoadingDialog();
                        // Unlike loadDataOfMemory, an empty result here only closes the dialog and
                        // does not show the empty page.
                        if (nodeList != null && nodeList.size() > 0) {
                            mView.showDataView(nodeList, false,null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToonLog.log_e("contact", e.getMessage());
                    }
                });
    }

    /**
     * 获取远程数据
     */
    private void loadRemoteData() {
        /** 接口函数1*/
        Subscription cooperativeSub = new CompanyContactCooperativeBusinessUtil()
                .updateCooperativeFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object list) {
                        // The error handler also raises the count, so a failure still lets doNext
                        // reload from the database.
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
        // The subscription is kept so onDestroyPresenter can cancel the request.
        mSubscriptions.add(cooperativeSub);

        /** 接口函数2*/
        ICompanyContactCooperativeNetworkModel model = new CompanyContactCooperativeNetworkModel();
        // The emitted group data is not used here; only completion or error raises the counter. No
        // subscribeOn is applied to this call, so it runs on whatever thread the model chooses.
        Subscription groupSub = model.getCooperativeGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CooperativeGroupData<CooperGroupEntity>>() {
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
                    public void onNext(CooperativeGroupData<CooperGroupEntity> entity) {
                    }
                });
        mSubscriptions.add(groupSub);
    }

    /**
     * 刷新数据
     */
    private void doNext() {
        // Example: the first call to finish makes the count 1 and nothing happens; the second
        // makes it 2, so the flag is set and the tree is re-read with isNeedUpdate false.
        if (mInterfaceCount == 2) {
            // With the flag set, a new presenter, whose mIsLoad starts false, takes the
            // database-first path.
            SharedPreferencesUtil.getInstance().setIsCooperativeDataLoad(true);
            loadTreeCooperative(false);
        }
    }

    @Override
    public void setAddTextChangedListener(String editable) {
        if (TextUtils.isEmpty(editable)) {
            // An empty query reloads the tree from the database in the background and shows it
            // with the current feed filter. mSearchKey is left unchanged.
            loadTreeCooperative(false);
        } else {
            // The key is stored in a field because searchData reads it later on an io thread.
            mSearchKey = editable;
            searchData();
        }
    }

    /**
     * 搜索查询信息
     */
    private void searchData() {
        // The search runs on an io thread against whatever mNodeList holds at that moment.
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> companyList) {
                        if (mView == null) {
                            return;
                        }
                        // An empty result shows the empty page. No loading dialog is touched on
                        // this path.
                        if (companyList == null || companyList.size() == 0) {
                            mView.showEmptyData();
                            return;
                        }
                        mView.showDataView(companyList, true,mSearchKey);
                    }
                });
    }


    /**
     * 根据关键字搜索数据
     *
     * @param searchKey 检索输入
     * @return
     */
    private List<PublicNode<TNPCooperativeCardItem>> getSearchData(String searchKey) {
        // Returns null when mNodeList or the feed-filtered list is empty; otherwise returns a new
        // list, possibly empty. Each kept entry is a new level-1 node named after the original
        // company, and companies with no matching children are left out.
        List<PublicNode<TNPCooperativeCardItem>> tempCompanyList = null;
        if (mNodeList != null && mNodeList.size() != 0) {
            tempCompanyList = new ArrayList<>();
            List<PublicNode<TNPCooperativeCardItem>> currentList = getCurrentList();
            if (currentList == null || currentList.size() == 0) {
                return null;
            }
            for (PublicNode<TNPCooperativeCardItem> companyBean : currentList) {
                PublicNode<TNPCooperativeCardItem> tempCompany = new PublicNode<>();
                tempCompany.setLevel(1);
                tempCompany.setName(companyBean.getName());
                // Matching nodes from the original tree are attached to the copy, and setParent
                // points them at it, so the original nodes now report the copy as their parent.
                filterDepartment(searchKey, tempCompany, companyBean);
                if (tempCompany.getChildren().size() > 0) {
                    tempCompanyList.add(tempCompany);
                }
            }
        }
        return tempCompanyList;
    }

    /**
     * Children that carry data are matched directly as level-2 items; children without data are
     * treated as departments and searched one level deeper. A null child stops the scan of the
     * remaining siblings, not just that child.
     */
    private void filterDepartment(String searchKey, PublicNode<TNPCooperativeCardItem> tempCompany, PublicNode<TNPCooperativeCardItem> companyBean) {
        if (companyBean == null || tempCompany == null || searchKey==null ) return;
        List<PublicNode<TNPCooperativeCardItem>> departmentBeanList = companyBean.getChildren();
        if (departmentBeanList == null || departmentBeanList.size() == 0) return;
        for (PublicNode<TNPCooperativeCardItem> departmentBean : departmentBeanList) {
            if (departmentBean == null) return;
            if (departmentBean.getData() != null) {
                //需要过滤的第一步或者第二步
                filterSearchKey(true,searchKey,tempCompany,departmentBean,1);
                filterSearchKey(false,searchKey,tempCompany,departmentBean,1);
            } else {
                //departmentBean的孩子不为空
                filterOtherNode(searchKey,tempCompany,departmentBean);
            }
        }
    }

    //department的children不为空的时候
    private void filterOtherNode(String searchKey, PublicNode<TNPCooperativeCardItem> tempCompany, PublicNode<TNPCooperativeCardItem> departmentBean) {
        // Builds a level-2 copy of the department and fills it in two passes. Staff with letter
        // matches therefore come first: if X and Z match by letter and Y does not, the order is X,
        // Z, Y.
        if (departmentBean == null || tempCompany == null || searchKey==null ) return;
        List<PublicNode<TNPCooperativeCardItem>> staffList = departmentBean.getChildren();
        PublicNode<TNPCooperativeCardItem> tempDepartment = new PublicNode<>();
        tempDepartment.setLevel(2);
        tempDepartment.setName(departmentBean.getName());
        // A department with no staff returns here, and its empty copy is never attached.
        if (staffList==null || staffList.size()==0) return;
        for (PublicNode<TNPCooperativeCardItem> staff : staffList) {
            if (staff != null) {
                //check for English
                filterSearchKey(true, searchKey, tempDepartment, staff, 2);
            }

        }
        for (PublicNode<TNPCooperativeCardItem> staff : staffList) {
            if (staff != null) {
                //check for Chinese and more
                filterSearchKey(false, searchKey, tempDepartment, staff, 2);
            }
        }
        // A department copy is attached only if at least one staff member matched.
        if (tempDepartment.getChildren().size()>0){
            tempCompany.getChildren().add(tempDepartment);
            tempDepartment.setParent(tempCompany);
        }
    }

    /**
     * @param isEnglish      the effect of detect char is English?
     * @param searchKey      key word
     * @param tempCompany    parent tree
     * @param departmentBean children tree
     * @param mode           //加入tree的模式，1-两级，2-三级（如果是1的情况在两级尝试过以后可能不在加入第三级）
     */
    private void filterSearchKey(boolean isEnglish, String searchKey, PublicNode<TNPCooperativeCardItem> tempCompany, PublicNode<TNPCooperativeCardItem> departmentBean, int mode) {
        // Mode 1 matches the item's title. Mode 2 prefers the remark name, then the part remarks,
        // then the title; for example, an empty remark name and part remarks "Li" mean "Li" is
        // searched.
        if (1 == mode) {
            String twoTitle = departmentBean.getData().getTitle();
            CheckHasKeyBean hasKey = SearchResultUtil.checkHasKey(twoTitle, searchKey);
            if (hasKey.isHadKey()) {
                if (isEnglish) {
                    if (hasKey.isLetter()) {
                        tempCompany.getChildren().add(departmentBean);
                        departmentBean.setParent(tempCompany);
                    }
                } else {
                    if (!hasKey.isLetter()) {
                        tempCompany.getChildren().add(departmentBean);
                        departmentBean.setParent(tempCompany);
                    }
                }
            }
        } else if (2 == mode) {
            String threeTitle = departmentBean.getData().getTitle();
            // getData() is dereferenced without a null check. filterOtherNode skips only null
            // staff, not staff whose data is null.
            if (!TextUtils.isEmpty(departmentBean.getData().getRemarkName())) {
                threeTitle = departmentBean.getData().getRemarkName();
            } else if (!TextUtils.isEmpty(departmentBean.getData().getPartRemarks())) {
                threeTitle = departmentBean.getData().getPartRemarks();
            }
            CheckHasKeyBean hasKey = SearchResultUtil.checkHasKey(threeTitle, searchKey);
            if (hasKey.isHadKey()) {
                if (isEnglish) {
                    if (hasKey.isLetter()) {
                        tempCompany.getChildren().add(departmentBean);
                        departmentBean.setParent(tempCompany);
                    }
                } else {
                    if (!hasKey.isLetter()) {
                        tempCompany.getChildren().add(departmentBean);
                        departmentBean.setParent(tempCompany);
                    }
                }
            }
        }
    }

    /**
     * Only the remote subscriptions are in mSubscriptions. The load and search observables keep
     * running, and their main-thread callbacks rely on the mView null checks.
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        if (mNodeList != null) {
            mNodeList.clear();
        }
        // Once mNodeList is null, getCurrentList and getSearchData return null instead of failing.
        mNodeList = null;
        mView = null;
        model = null;
    }
}
