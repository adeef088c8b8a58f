/*
 * Shows a staff card's details. The constructor starts loadData, which fetches the staff card and
 * fills the view and tags. It then chains a request for the staff's company and reads the card
 * level from the stored feed through AndroidRouter. mOrgFeedId is set only when the company
 * request returns, and until then openCompanyInfoDetailView does nothing; load errors are ignored.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.company.contract.NewStaffMoreInfoContract;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The details of a staff card, read from the company service, with its level from the stored
 * feed.
 */
public class NewStaffMoreInfoPresenter extends StaffOrComMoreInfoPresenter implements NewStaffMoreInfoContract.Presenter {

    /**
     * Request code handed to the card level screen when the router opens it.
     */
    private static final int REQUEST_CARD_LEVEL = 1;

    private NewStaffMoreInfoContract.View mView;
    /**
     * Feed id of the staff's company card; empty until loadCompany gets a result.
     */
    private String mOrgFeedId;

    public NewStaffMoreInfoPresenter(IBaseView view) {
        super(view);
        // The view must implement NewStaffMoreInfoContract.View, or this cast throws
        // ClassCastException.
        mView = (NewStaffMoreInfoContract.View) view;
        mView.setPresenter(this);
        loadData();
    }

    private void loadData() {
        mSubscription.add(mModel.getListStaffCard(input())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(StaffCardEntity staff) {
                        if (mView == null || staff == null) {
                            return;
                        }
                        // The avatar is kept for showStaffIconPreview.
                        mAvatarId = staff.getAvatar();
                        mView.setData(staff);
                        // The company row is cleared with null first, then filled by loadCompany
                        // if a company is found.
                        mView.showStaffComInfo(null);
                        loadCompany(staff.getComId());
                        mView.showStaffDesTagView(staff.getIntroductionTagList());
                        mView.showInterestTagView(staff.getInterestList());
                        // Called here so the level is read only after a card has loaded, using the
                        // inherited mFeedId.
                        showLevel();
                    }
                }));
    }

    /**
     * The staff's company, shown in its row, which then opens the company card's details.
     */
    private void loadCompany(String comId) {
        // No company id means no request, and the company row stays empty.
        if (TextUtils.isEmpty(comId)) {
            return;
        }
        mSubscription.add(mModel.getListOrgByComId(comId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OrgCardEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<OrgCardEntity> orgs) {
                        // Only the first card of the company's list is used; a null or empty list
                        // leaves the row empty and mOrgFeedId unset.
                        OrgCardEntity org = orgs == null || orgs.isEmpty() ? null : orgs.get(0);
                        if (mView != null && org != null) {
                            mOrgFeedId = org.getFeedId();
                            mView.showStaffComInfo(org);
                        }
                    }
                }));
    }

    private void showLevel() {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", mFeedId);
        Object feed = AndroidRouter.open("toon", "feedProvider", "/getFeedById", params).getValue();
        // Anything the router returns that is not a TNPFeed gives no level.
        String level = feed instanceof TNPFeed ? ((TNPFeed) feed).getSocialLevel() : null;
        // Only a level that StringsUtils.isFullNumber accepts is parsed; otherwise no level is
        // shown.
        if (StringsUtils.isFullNumber(level)) {
            mView.showStaffCardLevel(Integer.parseInt(level), "");
        }
    }

    @Override
    public void openQrcode() {
        if (mView != null) {
            openQrcode((Activity) mView.getContext());
        }
    }

    @Override
    public void showStaffIconPreview() {
        if (mView != null) {
            mView.showPreviewStaffIcon(mAvatarId);
        }
    }

    /**
     * Opens the details of the staff's company card (once it is known).
     */
    @Override
    public void openCompanyInfoDetailView() {
        // Does nothing until the company card's feed id is known.
        if (mView == null || TextUtils.isEmpty(mOrgFeedId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("activity", mView.getContext());
        params.put("feedId", mOrgFeedId);
        AndroidRouter.open("toon", "companyProvider", "/openCompanyCardMoreInfoActivity", params).call();
    }

    @Override
    public void openStaffCardLevelDetailView() {
        if (mView == null) {
            return;
        }
        // The router gets this screen's activity, the staff card's feed id and REQUEST_CARD_LEVEL.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", mView.getContext());
        params.put("feedId", mFeedId);
        params.put("requestCode", REQUEST_CARD_LEVEL);
        AndroidRouter.open("toon", "cardProvider", "/openCardLevelActivity", params).call();
    }

    @Override
    public void onDestroyPresenter() {
        // Clears the inherited subscriptions and the view.
        mSubscription.clear();
        mView = null;
    }
}
