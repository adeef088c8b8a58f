/*
 * Runs a plain-text search over the cooperative contact tree for a search screen and opens the
 * chosen contact's frame. loadData reads the tree from the database on an io thread into
 * mNodeList. Each new, non-empty key then runs getSearchData on an io thread, which returns pruned
 * copies of the tree to the view. Until the database read has finished, mNodeList stays empty and
 * every search shows the empty view.
 */
package com.syvero.companycontact.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.companycontact.bean.Node;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;
import com.syvero.companycontact.contract.CompanyContactCooperativeSearchContract;
import com.syvero.companycontact.contract.ICompanyContactCooperativeDBModel;
import com.syvero.companycontact.model.CompanyContactCooperativeDBModel;
import com.syvero.companycontact.router.FeedModuleRouter;
import com.syvero.companycontact.router.FrameModuleRouter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 合作伙伴-搜索
 */

public class CompanyContactCooperativeSearchPresenter implements CompanyContactCooperativeSearchContract.Presenter {

    /**
     * Starts empty and is replaced by loadTreeColleague on an io thread. searchData reads it on
     * another io thread.
     */
    List<PublicNode<TNPCooperativeCardItem>> mNodeList = new ArrayList<>();
    private CompanyContactCooperativeSearchContract.View mView;
    private String mSearchKey;
    private CompositeSubscription mSubscriptions;

    public CompanyContactCooperativeSearchPresenter(CompanyContactCooperativeSearchContract.View view){
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
    }
    /**
     * Empty keys and repeats of the last key are ignored, so clearing the box leaves the previous
     * result on screen.
     */
    @Override
    public void setAddTextChangedListener(String editable) {
        if (TextUtils.isEmpty(editable)){
            return;
        }
        if (editable.equals(mSearchKey)){
            return;
        }
        mSearchKey = editable;
        searchData();
    }

    @Override
    public void setSelectedListItem(TNPCooperativeCardItem companyBean) {
        if (companyBean==null){
            return;
        }
        // The view's context is cast to Activity. The item's own feed id, its getMyFeedId value
        // and a fixed title string are passed to the frame router.
        new FrameModuleRouter().openFrame((Activity) mView.getContext(),
                companyBean.getMyFeedId(),companyBean.getFeedId(),"合作伙伴");
    }

    /**
     * 搜索查询信息
     */
    private void searchData(){
        // This subscription is not added to mSubscriptions, so onDestroyPresenter cannot cancel
        // it; the filter below stops delivery once mView is null.
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCooperativeCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCooperativeCardItem>>> subscriber) {
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<PublicNode<TNPCooperativeCardItem>>, Boolean>() {
                    @Override
                    public Boolean call(List<PublicNode<TNPCooperativeCardItem>> companyBeen) {
                        return mView!=null ?
                                true:false;
                    }
                })
                .subscribe(new Action1<List<PublicNode<TNPCooperativeCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCooperativeCardItem>> companyList) {
                        if (companyList==null || companyList.size()==0){
                            mView.showEmptyView();
                        }else{
                            mView.showDataView(companyList,mSearchKey);
                        }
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
        // Matches with a case-sensitive String.contains and applies no feed filter. Items directly
        // under a company are matched by title only. Staff under a department are also matched
        // against the pinyin of their part remarks; for example, key "li" matches part remarks
        // pinyin "wangli" even when no title contains it.
        List<PublicNode<TNPCooperativeCardItem>> tempCompanyList = null;
        if (mNodeList !=null && mNodeList.size()!=0){
            tempCompanyList = new ArrayList<>();
            for (PublicNode<TNPCooperativeCardItem> companyBean : mNodeList) {
                PublicNode<TNPCooperativeCardItem> tempCompany = new PublicNode<>();
                tempCompany.setLevel(1);
                tempCompany.setName(companyBean.getName());
                List<PublicNode<TNPCooperativeCardItem>> departmentBeanList = companyBean.getChildren();
                if (departmentBeanList!=null && departmentBeanList.size()>0){
                    for (PublicNode<TNPCooperativeCardItem> departmentBean : departmentBeanList) {
                        // A child with data is a direct item; a child without data is treated as a
                        // department whose children are staff.
                        if ( departmentBean.getData()!=null){
                            String twoTitle = departmentBean.getData().getTitle();
                            if (!TextUtils.isEmpty(twoTitle) && twoTitle.contains(searchKey)){
                                tempCompany.getChildren().add(departmentBean);
                                departmentBean.setParent(tempCompany);
                            }
                        }else{
                            //departmentBean的孩子不为空
                            List<PublicNode<TNPCooperativeCardItem>> staffList = departmentBean.getChildren();
                            PublicNode<TNPCooperativeCardItem> tempDepartment = new PublicNode<>();
                            tempDepartment.setLevel(2);
                            tempDepartment.setName(departmentBean.getName());
                            if (staffList!=null && staffList.size()>0){
                                for (PublicNode<TNPCooperativeCardItem> staff : staffList) {
                                    // staff and getData() are used without null checks here.
                                    String threeTitle = staff.getData().getTitle();
                                    if (!TextUtils.isEmpty(staff.getData().getRemarkName())) {
                                        threeTitle = staff.getData().getRemarkName();
                                    } else if (!TextUtils.isEmpty(staff.getData().getPartRemarks())) {
                                        threeTitle = staff.getData().getPartRemarks();
                                    }
                                    // && binds tighter than ||, so a match on either the display
                                    // title or the part-remarks pinyin is enough.
                                    if (!TextUtils.isEmpty(threeTitle) && threeTitle.contains(searchKey) ||
                                            !TextUtils.isEmpty(staff.getData().getPartRemarksPinyin()) && staff.getData().getPartRemarksPinyin().contains(searchKey)){
                                        tempDepartment.getChildren().add(staff);
                                        staff.setParent(tempDepartment);
                                    }
                                }
                            }
                            if (tempDepartment.getChildren().size()>0){
                                tempCompany.getChildren().add(tempDepartment);
                                tempDepartment.setParent(tempCompany);
                            }
                        }
                    }
                }
                if (tempCompany.getChildren().size()>0){
                    tempCompanyList.add(tempCompany);
                }
            }
        }
        return tempCompanyList;
    }

    @Override
    public void loadData(String feedId) {
        // Unlike the list presenter, a card type other than "3" does nothing here. mNodeList keeps
        // its earlier contents and the view is not told.
        if (TextUtils.isEmpty(feedId)|| "-1".equals(feedId)) {
            loadTreeColleague();
        } else {
            FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
            String cardType = feedModuleRouter.getCardType(feedId);
            if ("3".equals(cardType)) {
                loadTreeColleague();
            }
        }
    }

    private void loadTreeColleague() {
        // Nothing is emitted; the only effect is assigning mNodeList on an io thread. The returned
        // subscription is not kept.
        Observable.create(new Observable.OnSubscribe<List<Node>>() {
            @Override
            public void call(Subscriber<? super List<Node>> subscriber) {
                ICompanyContactCooperativeDBModel iCompanyContactCooperativeDBModel = new CompanyContactCooperativeDBModel();
                mNodeList = iCompanyContactCooperativeDBModel.getCooperativeNodeList();
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * After this, mNodeList is null, so getSearchData returns null, and the filter in searchData
     * drops results because mView is null.
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions!=null){
            mSubscriptions.unsubscribe();
        }
        if (mNodeList !=null){
            mNodeList.clear();
        }
        mNodeList = null;
        mSubscriptions = null;
        mView = null;
    }
}
