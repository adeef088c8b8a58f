/*
 * Loads a company's staff cards off the main thread, turns each into a list row, and hands the
 * rows to the view. A row starts checked when its feed id came in with the starting intent. The
 * view reports each later check change, which is kept in a second set. On confirm, only ids
 * checked on this screen and not given at the start go back as the activity result, and the screen
 * closes. onIntentInit must run before onCreatePresenter, since the query reads mComId and the
 * rows read mSelected.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.bean.StaffInfoBean;
import com.syvero.toon.business.company.contract.StaffChooseContract;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.company.view.StaffChooseActivity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Chooses staff of a company (the "comId" extra) from its staff cards in the company service;
 * those given as chosen before ("feedIds") stay chosen. The choice goes back to the screen that
 * asked, as "feedIds".
 */
public class StaffChoosePresenter implements StaffChooseContract.Presenter {

    public static final String COM_ID = "comId";

    private StaffChooseContract.View mView;
    private final CompanyModel mModel = new CompanyModel();
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private String mComId;
    /**
     * Ids given as chosen on arrival. They are read only to mark rows as checked and to be taken
     * out of the result. The LinkedHashSet drops duplicate ids from the extra.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    /**
     * Ids checked on this screen, in the order they were added. A remove followed by a re-add
     * moves the id to the end.
     */
    private final Set<String> mChosen = new LinkedHashSet<>();

    public StaffChoosePresenter(StaffChooseContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void onIntentInit(Intent intent) {
        mComId = intent.getStringExtra(COM_ID);
        // A missing extra leaves mSelected empty, so no row starts checked.
        ArrayList<String> selected = intent.getStringArrayListExtra(StaffChooseActivity.FEEDIDS);
        if (selected != null) {
            mSelected.addAll(selected);
        }
    }

    @Override
    public void onCreatePresenter() {
        // The query runs on io and its answer arrives on the main thread, because onNext touches
        // the view. It is kept in mSubscription so that onDestroyPresenter can cancel it.
        mSubscription.add(mModel.getListStaffCardByComId(mComId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<StaffCardEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mView is null once onDestroyPresenter has run, so the error prompt is
                        // skipped then.
                        if (mView != null) {
                            mView.showTextViewPrompt(CompanyUtil.errorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(List<StaffCardEntity> staffs) {
                        if (mView == null) {
                            return;
                        }
                        List<StaffInfoBean> beans = new ArrayList<>();
                        // A null list still reaches the view, as an empty row list.
                        if (staffs != null) {
                            for (StaffCardEntity staff : staffs) {
                                TNPFeed feed = new TNPFeed();
                                feed.setFeedId(staff.getFeedId());
                                feed.setTitle(staff.getName());
                                feed.setSubtitle(staff.getDepartment());
                                feed.setAvatarId(staff.getAvatar());
                                StaffInfoBean bean = new StaffInfoBean();
                                bean.setTnpFeed(feed);
                                // The checked state comes only from mSelected; mChosen is not
                                // consulted here.
                                bean.setSelected(mSelected.contains(staff.getFeedId()));
                                beans.add(bean);
                            }
                        }
                        mView.setData(beans);
                    }
                }));
    }

    @Override
    public void updateSelectedStaff(String feedId, boolean isChecked) {
        // Adding an id twice, or removing one that is absent, leaves the set unchanged.
        if (isChecked) {
            mChosen.add(feedId);
        } else {
            mChosen.remove(feedId);
        }
    }

    @Override
    public void updateSelectedStaff2Net() {
        // Example: mSelected {a}; the user checks a and then b, so mChosen is {a, b} and the
        // result is [b]. Ids given at the start never come back, even when checked again.
        ArrayList<String> feedIds = new ArrayList<>(mChosen);
        feedIds.removeAll(mSelected);
        Intent result = new Intent();
        result.putStringArrayListExtra(StaffChooseActivity.FEEDIDS, feedIds);
        // The result is set on the view's activity before finish, so the screen that started this
        // one receives "feedIds" with RESULT_OK.
        Activity activity = (Activity) mView.getContext();
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onResumePresenter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyPresenter() {
        // clear unsubscribes the pending query but leaves the CompositeSubscription usable.
        // Nulling the view makes any late callback skip it.
        mSubscription.clear();
        mView = null;
    }
}
