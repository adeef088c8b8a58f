/*
 * Shows a company card's details. The constructor casts the view, registers itself and starts
 * loading the card at once with the base class's input form, so the view must be ready when the
 * presenter is built. The loaded logo is kept in the inherited mAvatarId, and a failed load leaves
 * the screen unchanged.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.business.company.contract.NewComMoreInfoContract;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.company.OrgCardEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The details of a company card, read from the company service.
 */
public class NewComMoreInfoPresenter extends StaffOrComMoreInfoPresenter implements NewComMoreInfoContract.Presenter {

    private NewComMoreInfoContract.View mView;

    public NewComMoreInfoPresenter(IBaseView view) {
        super(view);
        // The view must implement NewComMoreInfoContract.View, or this cast throws
        // ClassCastException.
        mView = (NewComMoreInfoContract.View) view;
        mView.setPresenter(this);
        loadData();
    }

    private void loadData() {
        mSubscription.add(mModel.getListOrgCard(input())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(OrgCardEntity org) {
                        if (mView != null && org != null) {
                            mAvatarId = org.getLogo();
                            // The card is shown with 0 as the second argument and the trends row
                            // gets null; openTrendsDetails does nothing here either.
                            mView.setData(org, 0);
                            mView.showOrgTrends(null);
                        }
                    }
                }));
    }

    @Override
    public void openQrcode() {
        if (mView != null) {
            // The inherited openQrcode needs the activity, so nothing happens once the view is
            // gone.
            openQrcode((Activity) mView.getContext());
        }
    }

    @Override
    public void showStaffIconPreview() {
    }

    /**
     * The company's trends are not shown on this screen.
     */
    @Override
    public void openTrendsDetails() {
    }

    @Override
    public void onDestroyPresenter() {
        // Clears the inherited subscriptions and the view reference.
        mSubscription.clear();
        mView = null;
    }
}
