/*
 * Sends a friend's new remark to the contact service off the main thread. When the service accepts
 * it, the remark is written into the local friend row, the remark-refresh intent is posted on
 * RxBus, and the remark is handed back to the view. The view is held from construction until
 * onDestroyPresenter, which cancels pending saves and drops the view. The callbacks check for a
 * null view, but saveRemark itself does not, so it must only be called while the view is attached.
 */
package com.syvero.contact.presenter;

import android.content.Intent;

import com.syvero.contact.R;
import com.syvero.contact.contract.FriendRemarkContract;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactNetworkModel;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Saves a friend's remark: on the contact service, then in the friend table, and tells the
 * screens that show the friend's name ("broadcast_fiend_remark_refresh").
 */
public class FriendRemarkPresenter implements FriendRemarkContract.Presenter {

    private FriendRemarkContract.View mView;

    /**
     * Collects every save's subscription so that onDestroyPresenter can cancel them all in one
     * call.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public FriendRemarkPresenter(FriendRemarkContract.View view) {
        mView = view;
    }

    @Override
    public void saveRemark(final String myFeedId, final String friendFeedId, final String remark) {
        TNPContactFriendInput input = new TNPContactFriendInput();
        input.setFeedId(myFeedId);
        input.setFriendFeedId(friendFeedId);
        input.setRemarkName(remark);
        // The dialog is closed by whichever callback runs, and only while the view is still
        // present.
        mView.showLoadingDialog(true);
        mSubscriptions.add(new ContactNetworkModel().updateRemarkName(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The table is written before the intent is sent, so screens that reload
                        // on the broadcast read the new remark. Both happen even if the view has
                        // since been dropped.
                        new ContactFriendDBModel().update(myFeedId, friendFeedId, "remarkName", remark);
                        RxBus.getInstance().send(new Intent("broadcast_fiend_remark_refresh"));
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showRemarkSaved(remark);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure nothing local is written: the row keeps its old remark, and
                        // no broadcast is sent.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showToast(mView.getContext().getString(R.string.contact_friend_remark_fail));
                        }
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        mSubscriptions.unsubscribe();
        mView = null;
    }
}
