/*
 * Drives the common positions list. Loads and deletes run on the io scheduler through SettingModel
 * and report on the main thread. Every subscription joins one CompositeSubscription, which
 * onDestroyPresenter cancels. Each callback checks mView because it may arrive after the view is
 * gone. A delete asks in a two-button dialog first and then reloads the whole list.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.setting.contract.CommonLocationsContract;
import com.syvero.user.setting.model.SettingModel;
import com.syvero.user.setting.view.AddOrEditCommonPositionActivity;
import com.solbeto.router.Resolve;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Presenter of the common positions: loads, deletes, opens adding or editing, and hands a picked
 * position back to the caller (result "tnpUserCommonLocations").
 */
public class CommonLocationsPresenter implements CommonLocationsContract.Presenter {

    private CommonLocationsContract.View mView;
    private final SettingModel mModel = new SettingModel();
    /**
     * Holds every load and delete, so a single unsubscribe in onDestroyPresenter stops them all.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public CommonLocationsPresenter(CommonLocationsContract.View view) {
        mView = view;
    }

    @Override
    public void getCommonPosition() {
        load(false);
    }

    /**
     * isDelete is passed through to the view so it can tell a reload after a delete from the first
     * load.
     */
    private void load(final boolean isDelete) {
        // The loading dialog shows for every load, including the reload after a delete.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.getListCommonPosition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPUserCommonPosition>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Any failure, whether a network error or a server code, shows the
                            // empty image rather than a message.
                            mView.showEmptyImage();
                        }
                    }

                    @Override
                    public void onNext(List<TNPUserCommonPosition> list) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showCommonPosition(list, isDelete);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void deleteCommonPositionDialog(final TNPUserCommonPosition position) {
        new DialogUtilRouter().showDialogTwoBtn(mView.getContext(), mView.getContext().getString(R.string.prompt),
                mView.getContext().getString(R.string.delete_common_position), mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.delete)).call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Only result 1 deletes; any other value leaves the list unchanged.
                if (result == 1) {
                    delete(position);
                }
            }
        });
    }

    private void delete(TNPUserCommonPosition position) {
        // Sends only the id; userInput adds the stored user id.
        Subscription subscription = mModel.deleteCommonPosition(position.getCommonLocationId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an RxError carries a code to look up, so other failures, such as
                        // network exceptions, show nothing.
                        if (mView != null && e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            // The list is fetched again rather than edited locally, so the view
                            // shows the server's state after the delete.
                            load(true);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openAddPosition(Activity activity, String title, String leftText, String name, String detail,
                                String commonLocationId, int requestCode) {
        // All fields are passed as given, so the caller chooses between adding and editing by what
        // it supplies, such as the id.
        Intent intent = new Intent(activity, SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(AddOrEditCommonPositionActivity.class));
        intent.putExtra("title", title);
        intent.putExtra("leftText", leftText);
        intent.putExtra("name", name);
        intent.putExtra("detail", detail);
        intent.putExtra("commonLocationId", commonLocationId);
        // The caller's own requestCode lets its onActivityResult recognise this screen's reply.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openSendCommonPosition(TNPUserCommonPosition position) {
        sendBack(position);
    }

    @Override
    public void openSendVicinityActivity(TNPUserCommonPosition position) {
        sendBack(position);
    }

    private void sendBack(TNPUserCommonPosition position) {
        // The view's context must be the activity that was started for a result, since the
        // position is returned by finishing it.
        Activity activity = (Activity) mView.getContext();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("tnpUserCommonLocations", position));
        activity.finish();
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing keeps pending requests from reaching the callbacks. Clearing mView
        // releases the view.
        mSubscription.unsubscribe();
        mView = null;
    }
}
