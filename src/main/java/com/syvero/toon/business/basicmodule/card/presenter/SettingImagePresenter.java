/*
 * Drives the screen that sets a card's avatar (type 0) or background (any other type). Calls run
 * in this order: dealData, then a pick from the gallery or camera, then dealBackData, which
 * uploads the first picture to the cloud. On a successful upload, picked runs on the UI thread and
 * chooses the write: a forum's picture through the group module, an updated card through
 * CardModel, or no write at all. When that write succeeds, done shows the address and sets it as
 * the screen's result. All callbacks check the view, so work that arrives after onDestroyPresenter
 * is dropped.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.card.router.GroupModuleRouter;
import com.syvero.card.router.ImageModuleRouter;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.network.utils.scould.inteface.UpCallback;
import com.syvero.toon.bean.TNPRtnUploadReq;
import com.syvero.toon.business.basicmodule.card.contract.SettingImageContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPUpdateCardInput;
import com.syvero.toon.router.provider.card.TNPUpdateCardResult;

import java.util.ArrayList;

/**
 * Sets a card's avatar or background: the picture picked from the gallery or taken is uploaded to
 * the cloud, then, where the screen is to update the card, written to the card (a forum's picture to
 * the forum); the screen returns the picture's address as "avatarUrl".
 */
public class SettingImagePresenter implements SettingImageContract.Presenter {

    /**
     * Request codes for the two pickers. dealBackData does not tell them apart, so both results
     * are handled the same way.
     */
    public static final int REQUEST_GALLERY = 1200;
    public static final int REQUEST_CAMERA = 1300;
    /** the picture's address in the result */
    public static final String RESULT_URL = "avatarUrl";

    private SettingImageContract.View mView;
    /**
     * Set only by dealData, which must run before dealBackData, picked or done, since they all
     * read it without a null check.
     */
    private SettingImageBean mBean;

    public SettingImagePresenter(SettingImageContract.View view) {
        mView = view;
    }

    @Override
    public void dealData(SettingImageBean bean) {
        // A null bean is replaced by an empty one, so later calls never see a null mBean.
        mBean = bean == null ? new SettingImageBean() : bean;
        mView.setTitle(mBean.getType() == 0 ? R.string.setting_image_avatar : R.string.setting_image_background);
        mView.showUrl(mBean.getType(), mBean.getUrl());
    }

    @Override
    public void openGallery() {
        // The view's context must be an Activity, because the picker reports back through that
        // Activity's onActivityResult.
        new ImageModuleRouter().openGalleryActivity((Activity) mView.getContext(), null, true, 1, REQUEST_GALLERY);
    }

    @Override
    public void openCamera() {
        GetPhotoWay.getInstance().takePhoto((Activity) mView.getContext(), true, 1, REQUEST_CAMERA);
    }

    /**
     * Uploads the first picture of the result ("PHOTOS").
     */
    @Override
    @SuppressWarnings("unchecked")
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, an intent with no data or a destroyed screen ends here with nothing
        // uploaded.
        if (resultCode != Activity.RESULT_OK || data == null || mView == null) {
            return;
        }
        Object photos = data.getSerializableExtra("PHOTOS");
        // The result must be a non-empty ArrayList. Only the first path is used, even when several
        // pictures come back.
        if (!(photos instanceof ArrayList) || ((ArrayList<String>) photos).isEmpty()) {
            return;
        }
        String path = ((ArrayList<String>) photos).get(0);
        // The upload's function code follows the same type rule as the title: 0 is the avatar,
        // anything else the background.
        String functionCode = mBean.getType() == 0 ? "cardAvatar" : "cardBackground";
        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(path, functionCode, true,
                new UpCallback<TNPRtnUploadReq>() {
                    @Override
                    public void onSuccess(final TNPRtnUploadReq upBean) {
                        // A null upload reply is dropped without a prompt.
                        if (mView == null || upBean == null) {
                            return;
                        }
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                picked(upBean.getPubUrl());
                            }
                        });
                    }

                    @Override
                    public void onFail(String localPath) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.upload_image_network_connect_error));
                        }
                    }
                }));
    }

    /**
     * Chooses where the uploaded address is written. A forum's picture goes through the group
     * module. A screen that is not updating a card, or a card with no feed id, only returns the
     * address. Otherwise the card itself is updated. The screen's result is set only after that
     * write succeeds, so a failed write leaves the earlier result in place.
     */
    private void picked(final String url) {
        if (mView == null) {
            return;
        }
        if (mBean.isForum()) {
            new GroupModuleRouter().updateGroupPicture(mBean.getFeedId(), mBean.getCardFeedId(), mBean.getType(), url,
                    this.<Object>written(url));
            return;
        }
        if (!mBean.isUpdate() || TextUtils.isEmpty(mBean.getFeedId())) {
            done(url);
            return;
        }
        TNPUpdateCardInput input = new TNPUpdateCardInput();
        input.setFeedId(mBean.getFeedId());
        if (mBean.getType() == 0) {
            // Type 0 puts the address in the avatar field and any other type in the background
            // field, so exactly one of the two is set.
            input.setAvatarId(url);
        } else {
            input.setBackgroundId(url);
        }
        new CardModel().updateCard(input, this.<TNPUpdateCardResult>written(url));
    }

    /**
     * @return the listener of the picture's write: the screen's result where it is written, the
     * failure prompt where not
     */
    private <T> ToonModelListener<T> written(final String url) {
        // One listener type is used for both the group write and the card write. The result type
        // is ignored, and either success leads to done with the same address.
        return new ToonModelListener<T>() {
            @Override
            public void onSuccess(MetaBean meta, T result) {
                done(url);
            }

            @Override
            public void onFail(int errorCode) {
                if (mView != null) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.upload_image_network_connect_error));
                }
            }
        };
    }

    /**
     * Stores the address in the bean, shows it and sets it as the Activity's result under
     * RESULT_URL. The screen stays open. A later pick replaces the result with the new address.
     */
    private void done(String url) {
        if (mView == null) {
            return;
        }
        mBean.setUrl(url);
        mView.showUrl(mBean.getType(), url);
        Intent result = new Intent();
        result.putExtra(RESULT_URL, url);
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void dealBackButton() {
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing the view makes every pending upload and write callback return early.
        mView = null;
    }
}
