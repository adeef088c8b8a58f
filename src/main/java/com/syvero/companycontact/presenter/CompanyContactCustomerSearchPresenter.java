/*
 * Searches a customer contact tree read from the database and opens a detail screen for a picked
 * result. loadData reads the tree in the background into mNodeList. Each new non-empty key is
 * matched by substring tests on names, titles, remarks and remark pinyin, and a new tree of
 * temporary company and group nodes holding the matches goes to the view on the main thread.
 * Depending on its type, a picked card item opens either a feed frame or an address book entry.
 */
package com.syvero.companycontact.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.companycontact.contract.CompanyContactCustomerSearchContract;
import com.syvero.companycontact.model.CompanyContactCustomerDBModel;
import com.syvero.companycontact.router.AddressBookModuleRouter;
import com.syvero.companycontact.router.FeedModuleRouter;
import com.syvero.companycontact.router.FrameModuleRouter;
import com.syvero.toon.bean.AddressBookBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CompanyContactCustomerSearchPresenter implements CompanyContactCustomerSearchContract.Presenter {

    /**
     * Filled only by loadTreeColleague; until that read finishes it is empty, and every search
     * shows the empty view.
     */
    List<PublicNode<TNPCustomerCardItem>> mNodeList = new ArrayList<>();
    /**
     * Last key searched. It is kept when the key is cleared, so retyping that same key starts no
     * new search.
     */
    private String mSearchKey;

    private CompanyContactCustomerSearchContract.View mView;
    private CompositeSubscription mSubscriptions;

    public CompanyContactCustomerSearchPresenter(CompanyContactCustomerSearchContract.View view) {
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void setAddTextChangedListener(String searchKey) {
        // For example, typing "Li", clearing it, then typing "Li" again searches only once.
        if (!TextUtils.isEmpty(searchKey) && !searchKey.equals(mSearchKey)) {
            mSearchKey = searchKey;
            searchData();
        }
    }

    private void searchData() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                subscriber.onNext(getSearchData(mSearchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<PublicNode<TNPCustomerCardItem>>, Boolean>() {
                    @Override
                    public Boolean call(List<PublicNode<TNPCustomerCardItem>> companyBeen) {
                        return mView == null ? false : true;
                    }
                })
                .subscribe(new Action1<List<PublicNode<TNPCustomerCardItem>>>() {
                    @Override
                    public void call(List<PublicNode<TNPCustomerCardItem>> companyList) {
                        if (companyList == null || companyList.size() == 0) {
                            mView.showEmptyView();
                        } else {
                            mView.showDataView(companyList, mSearchKey);
                        }
                    }
                });
    }

    private List<PublicNode<TNPCustomerCardItem>> getSearchData(String searchKey) {
        List<PublicNode<TNPCustomerCardItem>> tempCompanyList = null;
        if (mNodeList == null || mNodeList.size() == 0) {
            return tempCompanyList;
        }
        tempCompanyList = new ArrayList<>();
        // Returns null when no tree is loaded. Otherwise it returns one level-1 copy per company
        // node that has matches, holding the matched original nodes. Matching uses
        // String.contains, so it is case-sensitive and the key must appear as one unbroken
        // substring.
        for (PublicNode<TNPCustomerCardItem> companyBean : mNodeList) {
            PublicNode<TNPCustomerCardItem> tempCompany = new PublicNode<>();
            tempCompany.setLevel(1);
            tempCompany.setName(companyBean.getName());
            List<PublicNode<TNPCustomerCardItem>> departmentBeanList = companyBean.getChildren();
            if (departmentBeanList != null && departmentBeanList.size() > 0) {
                for (PublicNode<TNPCustomerCardItem> departmentBean : departmentBeanList) {
                    // Children with data match on title here, while group members of types "5" and
                    // "6" match on customer name.
                    if (departmentBean.getData() != null) {
                        String twoTitle = departmentBean.getData().getTitle();
                        if (!TextUtils.isEmpty(twoTitle) && twoTitle.contains(searchKey)) {
                            tempCompany.getChildren().add(departmentBean);
                            departmentBean.setParent(tempCompany);

                        }
                    } else {
                        List<PublicNode<TNPCustomerCardItem>> staffList = departmentBean.getChildren();
                        PublicNode<TNPCustomerCardItem> tempDepartment = new PublicNode<>();
                        tempDepartment.setLevel(2);
                        tempDepartment.setName(departmentBean.getName());
                        if (staffList != null && staffList.size() > 0) {
                            for (PublicNode<TNPCustomerCardItem> staff : staffList) {
                                // getData is dereferenced, so each member must have data. Types
                                // "5" and "6" match on customer name; every other type matches on
                                // the display title.
                                if(TextUtils.equals(staff.getData().getType(),"5")
                                        ||TextUtils.equals(staff.getData().getType(),"6")) {
                                    String threeTitle = staff.getData().getCustName();

                                    if (!TextUtils.isEmpty(threeTitle) && threeTitle.contains(searchKey)) {
                                        tempDepartment.getChildren().add(staff);
                                        staff.setParent(tempDepartment);
                                    }
                                }else{
                                    //设置title
                                    String threeTitle = staff.getData().getTitle();
                                    if(!TextUtils.isEmpty(staff.getData().getRemarkName())){
                                        threeTitle = staff.getData().getRemarkName();
                                    }else if(!TextUtils.isEmpty(staff.getData().getCustRemarks())){
                                        threeTitle = staff.getData().getCustRemarks();
                                    }
                                    // Remark pinyin also counts. For example, with title "Sales",
                                    // empty remark name and remarks, and pinyin "zhangsan", the
                                    // key "zhang" matches.
                                    if ((!TextUtils.isEmpty(threeTitle) && threeTitle.contains(searchKey)) || (!TextUtils.isEmpty(staff.getData().getCustRemarksPinyin()) && staff.getData().getCustRemarksPinyin().contains(searchKey))) {
                                        tempDepartment.getChildren().add(staff);
                                        staff.setParent(tempDepartment);
                                    }
                                }


                            }
                        }
                        // A group copy is attached only if a member matched, and a company copy is
                        // kept only if it got a child.
                        if (tempDepartment.getChildren().size() > 0) {
                            tempCompany.getChildren().add(tempDepartment);
                            tempDepartment.setParent(tempCompany);
                        }
                    }

                }
            }
            if (tempCompany.getChildren().size() > 0) {
                tempCompanyList.add(tempCompany);
            }
        }
        return tempCompanyList;
    }

    @Override
    public void setSelectedListItem(TNPCustomerCardItem child) {
        if (child == null) {
            return;
        }
        //"3"--"企业名片", "4"--"个人名片" 打开动态
        if (TextUtils.equals(child.getType(), "3")) {
            openFrame(child);

        } else if (TextUtils.equals(child.getType(), "4")) {
            openFrame(child);

        } else if (TextUtils.equals(child.getType(), "5")) {//1实名手机
            openPhone("1", child.getCustPhone(),child.getCustName()!=null?child.getCustName():"");
        } else if (TextUtils.equals(child.getType(), "6")) {//0匿名手机
            openPhone("0", child.getCustPhone(),child.getCustName()!=null?child.getCustName():"");
        }
    }

    /**
     * Builds a one-number phone list. The view's context is cast to Activity, so this needs a view
     * that has not been destroyed and whose context is an Activity.
     */
    private void openPhone(String status, String custPhone,String name) {
        AddressBookBean addressBookBean = new AddressBookBean();
        addressBookBean.setStatus(status);
        List<String> phone = new ArrayList<>();
        phone.add(custPhone);
        addressBookBean.setPhoneList(phone);
        addressBookBean.setName(name);
        new AddressBookModuleRouter().openAddressBookDetail((Activity) mView.getContext(), addressBookBean, "客户");
    }

    private void openFrame(TNPCustomerCardItem cardItem) {
        // Passes both feed ids of the item and has the same Activity requirement as openPhone.
        new FrameModuleRouter().openFrame((Activity) mView.getContext(), cardItem.getMyFeedId(), cardItem.getFeedId(), "客户");
    }

    @Override
    public void loadData(String feedId) {
        // Only all feeds or card type "3" load the tree; otherwise mNodeList stays as it was,
        // which is empty on first use.
        if (TextUtils.isEmpty(feedId) || "-1".equals(feedId)) {//总动态的时候，加载所有人
            loadTreeColleague();
        } else {
            FeedModuleRouter manager = new FeedModuleRouter();
            String cardType = manager.getCardType(feedId);
            if ("3".equals(cardType)) {
                loadTreeColleague();
            }
        }
    }

    /**
     * 加载树形结构客户数据
     */
    private void loadTreeColleague() {
        Observable.create(new Observable.OnSubscribe<List<PublicNode<TNPCustomerCardItem>>>() {
            @Override
            public void call(Subscriber<? super List<PublicNode<TNPCustomerCardItem>>> subscriber) {
                CompanyContactCustomerDBModel model = new CompanyContactCustomerDBModel();
                // Runs on the io thread and emits nothing; its only effect is replacing mNodeList.
                mNodeList = model.getCustomerNodeList();
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        // Dropping the view makes pending search results get filtered out; mNodeList is kept.
        mView = null;
    }
}
