/*
 * Drives the company-card edit screen. onIntentInit stores the feed id; onCreatePresenter fetches
 * the card and remembers its logo and background; updateComInfo saves the submitted form,
 * broadcasts a workbench refresh and finishes with RESULT_OK. For a new picture, updateStaffAvatar
 * or updateBackgroundImage must run first to set mFunctionCode; then takePic or picalbum runs, and
 * the picture comes back to onActivityResult, which uploads it. Every callback checks mView, which
 * onDestroyPresenter nulls, so results that arrive after the screen closes are dropped.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;
import android.content.Intent;

import com.solvotec.logger.log.ToonLog;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.network.utils.scould.inteface.UpCallback;
import com.syvero.org.R;
import com.syvero.toon.bean.TNPRtnUploadReq;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.bean.toontnp.TNPOrgUpdateForm;
import com.syvero.toon.business.company.contract.ComInfoApplyContract;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.company.mutual.OpenCompanyAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.toon.router.provider.company.OrgCardEntity;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Edits a company card: loads it from the company service, uploads a new logo or background
 * (taken or picked), and saves the fields changed.
 */
public class ComInfoApplyPresenter implements ComInfoApplyContract.Presenter {

    /**
     * Request codes for the camera and the gallery; onActivityResult accepts only these two, so a
     * new picture source needs its code added to that check.
     */
    static final int REQUEST_CAMERA = 1401;
    static final int REQUEST_GALLERY = 1402;
    /**
     * Function codes passed to the upload and compared in its callbacks to decide whether the
     * returned public URL replaces the logo or the background.
     */
    static final String FUNCTION_AVATAR = "organizationAvatar";
    static final String FUNCTION_BACKGROUND = "orgBackground";
    /**
     * The gallery is started by class name within this app's package; picalbum catches the
     * ActivityNotFoundException raised when no such activity exists.
     */
    private static final String GALLERY = "com.syvero.picture.gallery.GalleryActivity";

    private ComInfoApplyContract.View mView;
    private final CompanyModel mModel = new CompanyModel();
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Set by onIntentInit, which must run before onCreatePresenter sends it as the lookup key; it
     * is also stamped on the update form and the refresh event.
     */
    private String mFeedId;
    /** what the picture taken or picked becomes: the logo or the background */
    private String mFunctionCode = FUNCTION_AVATAR;
    /** the logo and background the card keeps, shown again where an upload fails */
    private String mAvatarId;
    private String mBackgroundId;

    public ComInfoApplyPresenter(ComInfoApplyContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void onIntentInit(Intent intent) {
        mFeedId = intent.getStringExtra(OpenCompanyAssist.FEED_ID);
    }

    @Override
    public void onCreatePresenter() {
        // Placeholders go up before the request starts, so the screen has images while the card
        // loads or if the load fails.
        mView.showPlaceHolderImgIv();
        mView.showPlaceHolderImgBg();
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(mFeedId);
        mSubscription.add(mModel.getListOrgCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        prompt(e);
                    }

                    @Override
                    public void onNext(OrgCardEntity org) {
                        // The ids kept here are the fallbacks that a later failed upload shows
                        // again.
                        if (mView != null) {
                            mAvatarId = org.getLogo();
                            mBackgroundId = org.getBackgroundId();
                            mView.setData(org);
                        }
                    }
                }));
    }

    /**
     * Error path for both the load and the save: closes any loading dialog and toasts the message
     * CompanyUtil builds from the throwable, unless the screen is gone.
     */
    private void prompt(Throwable e) {
        if (mView != null) {
            mView.dismissLoadingDialog();
            ToastUtil.showTextViewPrompt(CompanyUtil.errorMessage(e));
        }
    }

    @Override
    public void onResumePresenter() {
    }

    @Override
    public void updateComInfo(TNPOrgUpdateForm form) {
        // A null form means nothing to save: the screen closes with no request and no result set.
        if (form == null) {
            mView.finish();
            return;
        }
        // Any feed id already in the form is overwritten with the one from the intent.
        form.setFeedId(mFeedId);
        mView.showLoadingDialog(true);
        mSubscription.add(mModel.updateOrgCard(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        prompt(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Tells RxBus subscribers to refresh this card, with the same feed id as
                        // visitor and visited and refresh type 0, before the result is set and the
                        // screen closes.
                        RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
                        event.setBeVisitFeedId(mFeedId);
                        event.setVisitFeedId(mFeedId);
                        event.setRefreshType(0);
                        RxBus.getInstance().send(event);
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        mView.finish();
                    }
                }));
    }

    @Override
    public void updateStaffAvatar() {
        // The code must be set before the picker dialog opens, because onActivityResult reads
        // mFunctionCode to decide where the picture goes.
        mFunctionCode = FUNCTION_AVATAR;
        mView.showDialogChangeHeadImage();
    }

    @Override
    public void updateBackgroundImage() {
        mFunctionCode = FUNCTION_BACKGROUND;
        mView.showDialogChangeHeadImage();
    }

    @Override
    public void takePic() {
        // Uses REQUEST_CAMERA so the result comes back through onActivityResult.
        GetPhotoWay.getInstance().takePhoto((Activity) mView.getContext(), true, 1, REQUEST_CAMERA);
    }

    @Override
    public void picalbum() {
        Intent intent = new Intent();
        intent.setClassName(mView.getContext(), GALLERY);
        try {
            ((Activity) mView.getContext()).startActivityForResult(intent, REQUEST_GALLERY);
        } catch (android.content.ActivityNotFoundException e) {
            ToonLog.log_e(ComInfoApplyPresenter.class.getSimpleName(), "no gallery in this build");
        }
    }

    /**
     * The location screen is not in this build (as for the cards): only logged.
     */
    @Override
    public void openSelectLocationView() {
        ToonLog.log_e(ComInfoApplyPresenter.class.getSimpleName(), "no card-location screen in this build");
    }

    @Override
    public void openCompanyOtherLinkWayView() {
        // Source 3 and card type 2, the company card by the OpenCompanyAssist javadoc, with no
        // admin entity.
        new OpenCompanyAssist().openCompanyOtherLinkWayActivity((Activity) mView.getContext(), mFeedId, null, 3, 2);
    }

    /**
     * The exchange-mode screen is not in this build (as for the cards): only logged.
     */
    @Override
    public void openExchangeModeView(String mode) {
        ToonLog.log_e(ComInfoApplyPresenter.class.getSimpleName(), "no exchange-mode screen in this build");
    }

    /**
     * Shows the picture taken or picked ("PHOTOS") and uploads it; its address becomes the new
     * logo or background.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, cancellations, missing data or a destroyed screen are
        // ignored.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) || resultCode != Activity.RESULT_OK
                || data == null || mView == null) {
            return;
        }
        Object photos = data.getSerializableExtra("PHOTOS");
        // Anything but a non-empty ArrayList under PHOTOS is ignored; only the first path is used.
        if (!(photos instanceof ArrayList) || ((ArrayList<String>) photos).isEmpty()) {
            return;
        }
        String path = ((ArrayList<String>) photos).get(0);
        // Copied into a final local so the upload callbacks act on the target chosen when the
        // picture came back, even if mFunctionCode changes while the upload runs.
        final String functionCode = mFunctionCode;
        // The local file shows at once; the upload later replaces it with the public URL or, on
        // failure, with the kept id.
        mView.showLocalPathImage(path, functionCode);
        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(path, functionCode, true,
                new UpCallback<TNPRtnUploadReq>() {
                    @Override
                    public void onSuccess(final TNPRtnUploadReq upBean) {
                        // View updates are posted with runOnUiThread, and mView is checked again
                        // inside, since the screen can be destroyed between posting and running.
                        if (mView == null || upBean == null) {
                            return;
                        }
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) {
                                    return;
                                }
                                if (FUNCTION_AVATAR.equals(functionCode)) {
                                    // The public URL becomes the kept logo, so a later failed
                                    // upload restores this one rather than the card's original.
                                    mAvatarId = upBean.getPubUrl();
                                    mView.setAvatarId(mAvatarId);
                                } else {
                                    mBackgroundId = upBean.getPubUrl();
                                    mView.setBackground(mBackgroundId);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String localPath) {
                        // On failure the kept id is shown again over the local preview, followed
                        // by a network error toast.
                        ToonLog.log_e(ComInfoApplyPresenter.class.getSimpleName(), "upload failed: " + localPath);
                        if (mView == null) {
                            return;
                        }
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) {
                                    return;
                                }
                                if (FUNCTION_AVATAR.equals(functionCode)) {
                                    mView.setAvatarId(mAvatarId);
                                } else {
                                    mView.setBackground(mBackgroundId);
                                }
                                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.upload_image_network_connect_error));
                            }
                        });
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing unsubscribes pending loads and saves; nulling mView makes the upload callbacks,
        // which are not held in mSubscription, return early too.
        mSubscription.clear();
        mView = null;
    }
}
