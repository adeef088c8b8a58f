/*
 * Presenter for the screen that lists my cards, where tapping a card opens its QR code. getData
 * fills the view with all my cards from BasicProvider. A tap looks up the tapped item and opens
 * the QR code screen for it. After onDestroyPresenter clears the view, both calls do nothing.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.widget.AdapterView;

import com.syvero.toon.business.basicmodule.card.contract.QRCodeOfMineContract;
import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * My cards, each opening its QR code.
 */
public class QRCodeOfMinePresenter implements QRCodeOfMineContract.Presenter {

    private QRCodeOfMineContract.View mView;

    public QRCodeOfMinePresenter(QRCodeOfMineContract.View view) {
        mView = view;
    }

    @Override
    public void getData() {
        if (mView != null) {
            // The view is checked first because this can be called after onDestroyPresenter has
            // cleared it.
            mView.showMyCardData(BasicProvider.getInstance().getAllMyCards(true));
        }
    }

    @Override
    public void myCardListClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // The item is read from the adapter and checked as a TNPFeed, so a header, a footer or a
        // row of another type is ignored.
        Object item = parent.getItemAtPosition(position);
        if (mView != null && item instanceof TNPFeed) {
            String feedId = ((TNPFeed) item).getFeedId();
            // The same feed id is passed in both id positions of the call.
            BasicProvider.getInstance().openQRCodeActivity(mView.getContext(), feedId, feedId);
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
