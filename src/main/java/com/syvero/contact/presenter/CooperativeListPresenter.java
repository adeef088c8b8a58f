/*
 * Drives a list of cooperative organizations for a view. It loads a tree of company nodes from the
 * local database, refreshes it from the network on first use, and narrows it by feed id or by a
 * search key. Once read, the tree is kept in mNodeList and mIsLoad is set, so later loads skip the
 * database. The remote refresh starts two requests in parallel and counts their reports in
 * mInterfaceCount; after both have reported, a persisted flag is set and the tree is reread from
 * the database. Work runs on the io scheduler and results reach the view on the main thread, and
 * onDestroyPresenter drops the view and cancels the tracked subscriptions.
 */
package com.syvero.contact.presenter;

import android.text.TextUtils;

import com.syvero.contact.bean.CooperGroupEntity;
import com.syvero.contact.bean.CooperativeGroupData;
import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCooperativeCardItem;
import com.syvero.contact.contract.CooperativeListContract;
import com.syvero.contact.contract.IContactCooperativeDBModel;
import com.syvero.contact.contract.ICooperativeNetworkModel;
import com.syvero.contact.model.ContactCooperativeDBModel;
import com.syvero.contact.model.CooperativeNetworkModel;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.util.CooperativeBusinessUtil;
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

public class CooperativeListPresenter implements CooperativeListContract.Presenter {
    private CooperativeListContract.View mView;
    private CompositeSubscription mSubscriptions;
    private IContactCooperativeDBModel model;
    /**
     * Full company tree as last read from the database. getCurrentList narrows it by feed, and
     * search works on that narrowed list; onDestroyPresenter clears it and sets it to null.
     */
    private List<PublicNode<TNPCooperativeCardItem>> mNodeList = new ArrayList<>();
    /**
     * Set once the database tree is in memory. After that, loadCooperativeData serves from
     * mNodeList without reading the database or the network.
     */
    private boolean mIsLoad = false;
    /**
     * Counts reports from the remote requests. doNext acts only when it equals 2, the number of
     * requests loadRemoteData starts.
     */
    private int mInterfaceCount = 0;
    private String mSearchKey, mCurrentFeedId;

    public CooperativeListPresenter(CooperativeListContract.View v, String feedId) {
        mView = v;
        mCurrentFeedId = feedId;
        mSubscriptions = new CompositeSubscription();
        // Database model that loadTreeCooperative reads the node tree through.
        model = new ContactCooperativeDBModel();
    }

    @Override
    public void loadData(String feedId) {
        // Stored before branching because getCurrentList filters by this field on every later load
        // and search.
        mCurrentFeedId = feedId;
        // An empty feed id or "-1" means all feeds. A specific feed is loaded only when its card
        // type is "3"; otherwise the loading dialog is closed and the empty page shown.
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
            loadCooperativeData();
        } else {
            String cardType = new FeedModuleRouter().getCardType(mCurrentFeedId);
            if ("3".equals(cardType)) {
                loadCooperativeData();
            } else {
                mView.closeLoadingDialog();
                mView.showEmptyData();
            }
        }
    }

    /**
     * Picks one of three sources. If the tree is in memory it uses that. Otherwise, if the
     * persisted flag says remote data was fetched before, it reads the database and then refreshes
     * in the background. If neither holds, it goes to the network first, and the database read
     * follows once both requests report.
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

    private void loadDataOfMemory() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                // Emits the feed-filtered list, which is null when the tree is empty; the
                // subscriber shows that as the empty page.
                subscriber.onNext(getCurrentList());
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> companyList) {
                        // The view may have been released by onDestroyPresenter before this
                        // callback runs on the main thread.
                        if (mView != null) {
                            mView.closeLoadingDialog();
                            if (companyList != null && companyList.size() > 0) {
                                mView.showDataView(companyList, false, null);
                            } else {
                                mView.showEmptyData();
                            }
                        }
                    }
                });
    }

    /**
     * Returns mNodeList itself for all feeds, a new list of the top-level nodes whose feed id
     * equals mCurrentFeedId otherwise, and null when the tree is empty. For example, with feed "5"
     * and nodes of feeds "5", "7" and "5", two nodes come back; with no match the result is an
     * empty list.
     */
    private List<PublicNode<TNPCooperativeCardItem>> getCurrentList() {
        List<PublicNode<TNPCooperativeCardItem>> currentList = null;
        if (mNodeList != null && mNodeList.size() != 0) {
            if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
                currentList = mNodeList;
            } else {
                currentList = new ArrayList<>();
                for (PublicNode<TNPCooperativeCardItem> companyBean : mNodeList) {
                    if (mCurrentFeedId.equals(companyBean.getFeedId())) {
                        currentList.add(companyBean);
                    }
                }
            }
        }
        return currentList;
    }

    /**
     * Reads the tree on an io thread and stores it and the loaded flag before emitting, so
     * getCurrentList sees the new tree. With isNeedUpdate true it then starts the network refresh
     * from that same thread. The refresh ends by calling this method with false, so the cycle runs
     * only once.
     */
    private void loadTreeCooperative(final boolean isNeedUpdate) {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                mNodeList = model.getCooperativeNodeList();
                mIsLoad = true;
                subscriber.onNext(getCurrentList());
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
                        // Drops the result once the view has been released.
                        return mView != null ? true : false;
                    }
                })
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> nodeList) {
                        mView.closeLoadingDialog();
                        // An empty result here only closes the dialog and leaves the view as it
                        // was, unlike the memory path, which shows the empty page.
                        if (nodeList != null && nodeList.size() > 0) {
                            mView.showDataView(nodeList, false, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToonLog.log_e("contact", e.getMessage());
                    }
                });
    }

    private void loadRemoteData() {
        // Feed update request. Each item it emits and an error each count as one report.
        Subscription cooperativeSub = new CooperativeBusinessUtil().updateCooperativeFeed().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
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
        // Tracked so that onDestroyPresenter can cancel it.
        mSubscriptions.add(cooperativeSub);

        ICooperativeNetworkModel model = new CooperativeNetworkModel();
        // Group list request. Its items are ignored and only completion or error counts, so the
        // count reaches 2 once both requests have ended.
        Subscription groupSub = model.getCooperativeGroupList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CooperativeGroupData<CooperGroupEntity>>() {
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
     * Called after each report. At exactly 2 it records in preferences that remote data was
     * loaded, so later presenters take the database-first path. It then shows the refreshed tree
     * without starting another network round.
     */
    private void doNext() {
        if (mInterfaceCount == 2) {
            SharedPreferencesUtil.getInstance().setIsCooperativeDataLoad(true);
            loadTreeCooperative(false);
        }
    }

    @Override
    public void setAddTextChangedListener(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            // An empty key reloads the whole tree from the database in the background and shows
            // it with the current feed filter.
            loadTreeCooperative(false);
        } else {
            mSearchKey = searchKey;
            searchData();
        }
    }

    private void searchData() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                // mSearchKey is read when the io work runs, not when the search was requested.
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> companyList) {
                        if (mView != null) {
                            if (companyList == null || companyList.size() == 0) {
                                mView.showEmptyData();
                            } else {
                                // True plus the key tell the view it is showing search results for
                                // that key.
                                mView.showDataView(companyList, true, mSearchKey);
                            }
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
     * Builds a pruned copy of the tree. For each company in the feed-filtered list, a new level-1
     * node with the same name receives only the matching children, and companies without matches
     * are left out. It returns null when there is no current list and an empty list when nothing
     * matches.
     */
    private List<PublicNode<TNPCooperativeCardItem>> getSearchData(String searchKey) {
        List<PublicNode<TNPCooperativeCardItem>> tempCompanyList = null;
        List<PublicNode<TNPCooperativeCardItem>> currentList = getCurrentList();
        if (currentList != null && currentList.size() != 0) {
            tempCompanyList = new ArrayList<>();
            for (PublicNode<TNPCooperativeCardItem> companyBean : currentList) {
                PublicNode<TNPCooperativeCardItem> tempCompany = new PublicNode<>();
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
     * Children that carry data are matched directly on their title. Children without data are
     * treated as departments, and their staff are searched one level down.
     */
    private void filterDepartment(String searchKey, PublicNode<TNPCooperativeCardItem> tempCompany, PublicNode<TNPCooperativeCardItem> companyBean) {
        if (companyBean == null || tempCompany == null || searchKey == null) {
            return;
        }
        List<PublicNode<TNPCooperativeCardItem>> departmentBeanList = companyBean.getChildren();
        if (departmentBeanList == null || departmentBeanList.size() == 0) {
            return;
        }
        for (PublicNode<TNPCooperativeCardItem> departmentBean : departmentBeanList) {
            if (departmentBean == null) {
                return;
            }

            if (departmentBean.getData() != null) {
                filterSearchKey(searchKey, tempCompany, departmentBean, 1);
            } else {
                filterOtherNode(searchKey, tempCompany, departmentBean);
            }
        }
    }

    /**
     * Builds a level-2 copy of the department and adds it under the company only if at least one
     * staff member matches, so departments with no hits never appear in results.
     */
    private void filterOtherNode(String searchKey, PublicNode<TNPCooperativeCardItem> tempCompany, PublicNode<TNPCooperativeCardItem> departmentBean) {
        if (departmentBean == null || tempCompany == null || searchKey == null) {
            return;
        }
        List<PublicNode<TNPCooperativeCardItem>> staffList = departmentBean.getChildren();
        PublicNode<TNPCooperativeCardItem> tempDepartment = new PublicNode<>();
        tempDepartment.setLevel(2);
        tempDepartment.setName(departmentBean.getName());
        if (staffList == null || staffList.size() == 0) {
            return;
        }
        for (PublicNode<TNPCooperativeCardItem> staff : staffList) {
            if (staff == null) {
                continue;
            }

            filterSearchKey(searchKey, tempDepartment, staff, 2);
        }
        if (tempDepartment.getChildren().size() > 0) {
            tempCompany.getChildren().add(tempDepartment);
            tempDepartment.setParent(tempCompany);
        }
    }

    /**
     * Mode 1 matches a node's title. Mode 2 matches the remark name if set, else the part remarks
     * if set, else the title. For example, with title "Sales", remark name "Team A" and key
     * "Sales", mode 2 tests "Team A" and skips the node. The match is a case-sensitive substring
     * test.
     */
    private void filterSearchKey(String searchKey, PublicNode<TNPCooperativeCardItem> tempCompany, PublicNode<TNPCooperativeCardItem> departmentBean, int mode) {
        if (1 == mode) {
            String twoTitle = departmentBean.getData().getTitle();
            if (!TextUtils.isEmpty(twoTitle) && twoTitle.contains(searchKey)) {
                tempCompany.getChildren().add(departmentBean);
                departmentBean.setParent(tempCompany);
            }
        } else if (2 == mode) {
            String threeTitle = departmentBean.getData().getTitle();
            if (!TextUtils.isEmpty(departmentBean.getData().getRemarkName())) {
                threeTitle = departmentBean.getData().getRemarkName();
            } else if (!TextUtils.isEmpty(departmentBean.getData().getPartRemarks())) {
                threeTitle = departmentBean.getData().getPartRemarks();
            }
            if (!TextUtils.isEmpty(threeTitle) && threeTitle.contains(searchKey)) {
                tempCompany.getChildren().add(departmentBean);
                departmentBean.setParent(tempCompany);
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels the network subscriptions added to mSubscriptions, then releases the tree, view
        // and model. Main-thread callbacks check mView for null, so results that arrive later are
        // not shown.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        if (mNodeList != null) {
            mNodeList.clear();
        }
        mNodeList = null;
        mView = null;
        model = null;
    }

}
