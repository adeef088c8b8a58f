/*
 * Holds the join mode picked for one forum, starting from the enrollType given at construction and
 * changed only through setJoinMode. The mode leaves in one of two ways. onNextPressed sends it,
 * with the forum and the visitor card, to GroupModel.updateGroup; on success it posts a refresh
 * Intent on RxBus and then finishes as back does. onBackPressed finishes with RESULT_OK and the
 * mode as "enrollType". onDestroyPresenter cancels a pending update and drops the view.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.forum.R;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.configs.ForumConfigs;
import com.syvero.forum.contract.ForumJoinModeContract;
import com.syvero.forum.model.GroupModel;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.router.provider.group.TNPCreateGroupOutputForm;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The join mode of a forum ("0" open, "1" on application, "2" private): kept while choosing, saved
 * on the forum by its moderator or a manager, or handed back when the forum is still to be
 * created.
 */
public class ForumJoinModelPresenter implements ForumJoinModeContract.Presenter {

    private ForumJoinModeContract.View mView;
    private final String mVisitFeedId;
    private final String mForumFeedId;
    /**
     * Current choice, read by both exits, so whatever was set last is what gets saved or returned.
     */
    private String mJoinMode;
    private Subscription mSubscription;

    public ForumJoinModelPresenter(ForumJoinModeContract.View view, String visitFeedId, String forumFeedId,
                                   String enrollType) {
        mView = view;
        mVisitFeedId = visitFeedId;
        mForumFeedId = forumFeedId;
        // A null or empty enrollType becomes "0", so getJoinMode returns a mode even before
        // setJoinMode is called.
        mJoinMode = TextUtils.isEmpty(enrollType) ? "0" : enrollType;
    }

    @Override
    public String getJoinMode() {
        return mJoinMode;
    }

    @Override
    public void setJoinMode(String mode) {
        mJoinMode = mode;
    }

    @Override
    public void onBackPressed() {
        if (mView == null) {
            return;
        }
        Activity activity = (Activity) mView.getContext();
        // Back always answers RESULT_OK, so the caller receives the current mode whether or not it
        // was saved.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("enrollType", mJoinMode));
        activity.finish();
    }

    @Override
    public void onNextPressed() {
        TNPUpdateGroupInputForm input = new TNPUpdateGroupInputForm();
        input.setFeedId(mForumFeedId);
        input.setCardFeedId(mVisitFeedId);
        input.setEnrollType(mJoinMode);
        // mView is dereferenced here before the request starts, so this method expects an attached
        // view.
        mView.showLoadingDialog(true);
        // The update runs on the io scheduler and its result is delivered on the main thread,
        // where the view is touched.
        mSubscription = new GroupModel().updateGroup(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPCreateGroupOutputForm>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // An RxError's code is turned into the user message by ErrorCodeUtil;
                            // any other failure shows the common error string.
                            mView.showToast(e instanceof RxError
                                    ? ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage
                                    : mView.getContext().getString(R.string.common_000_001));
                        }
                    }

                    @Override
                    public void onNext(TNPCreateGroupOutputForm output) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // the forum's screens reload it
                        Intent refresh = new Intent(ForumConfigs.REFRESH_GROUP_FRAME_DATE);
                        // The refresh carries the forum id as "beVisitFeedId" so listeners can
                        // tell which forum changed. ForumFromWorkBenchPresenter reloads on the
                        // action alone.
                        refresh.putExtra("beVisitFeedId", mForumFeedId);
                        RxBus.getInstance().send(refresh);
                        // Finishing through onBackPressed also returns the saved mode as the
                        // result.
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Unsubscribing keeps onNext from running once the screen is gone.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
