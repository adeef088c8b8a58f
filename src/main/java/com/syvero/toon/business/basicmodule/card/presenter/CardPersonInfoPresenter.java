/*
 * Drives the personal card detail screen. It loads one card, chosen by the feed id, first from the
 * local cache and then from the network, and passes each field to the view. loadData shows the
 * cached card and level at once. Two background requests then replace them, and each successful
 * response is written back through CardInfoDBMgr so the next local load sees it. The shared
 * CardPreviewBean holds the latest card result and level, and showInfo draws whatever it holds at
 * the time. Screens opened for avatar, background or edit come back through dealBackData, which
 * reloads the card, marks the data as changed and posts a workbench refresh event.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.card.router.ScannerModuleRouter;
import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.local.CardPreviewBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardSelfDescriptionLabel;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetPercentInfoOutput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.contract.CardPersonInfoContract;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardPersonInfoPresenter implements CardPersonInfoContract.Present {

    /**
     * Request codes passed to the screens this presenter opens; dealBackData compares returned
     * results against them. Code 3 is only checked on return, and code 4 goes with the level
     * screen.
     */
    protected final int REQUEST_CODE_OF_CHANGE_AVATAR = 1;
    protected final int REQUEST_CODE_OF_CHANGE_BACKGROUND = 2;
    protected final int REQUEST_CODE_OF_EDIT = 3;
    protected final int REQUEST_CODE_OF_DYNAMIC = 4;
    protected CardPersonInfoContract.View mView;
    /**
     * Collects the network subscriptions of loadCardLevel and loadPersonInfo so that
     * onDestroyPresenter can cancel them together; it is null after destruction.
     */
    protected CompositeSubscription mSubscription;
    protected String feedId;
    /**
     * Latest card result and level for the current feed id. The local and network loads fill it,
     * and showInfo and the image screens read it.
     */
    protected CardPreviewBean mCardPreviewBean;
    protected CardPersonInfoContract.Model mModel;
    /**
     * Set when an avatar, background or edit result comes back, so that leaving the screen writes
     * the current card result to the cache.
     */
    protected boolean isChangeData = false;

    public CardPersonInfoPresenter(IBaseView view) {
        this.mView = (CardPersonInfoContract.View) view;
        mModel = new CardModel();
        this.mSubscription = new CompositeSubscription();
        mCardPreviewBean = new CardPreviewBean();
        mCardPreviewBean.setFeedId(feedId);
    }

    @Override
    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public void dealBackButton() {
        // The cache write happens only after a changed card was reloaded; it passes just the card
        // result, with null for the other parts.
        if (isChangeData) {
            CardInfoDBMgr.getInstance().
                    insertOrUpdate(feedId, mCardPreviewBean.getCardResult(),
                            null, null, null, null);
        }
        ((Activity) mView.getContext()).finish();
    }

    @Override
    public void onRightButtonClick() {
        if (mCardPreviewBean.getCardResult() != null) {
        }
    }

    @Override
    public void loadData() {
        // Local data comes first so cached values appear at once; the network calls are
        // asynchronous and overwrite them when they return.
        loadDataFromLocal();
        loadDataFromNet();
    }

    protected void loadDataFromLocal() {
        // With no cache entry nothing is shown here, and the screen waits for the network.
        CardInfo cardInfo = CardInfoDBMgr.getInstance().getMyCardInfoCache(feedId);
        if (cardInfo != null) {
            if (cardInfo.getCardResult() != null) {
                this.mCardPreviewBean.setCardResult(JsonConversionUtil.fromJson(cardInfo.getCardResult(), TNPGetListSceneCardResult.class));
                showInfo();
            }
            // If the stored level fails to parse, the default level 1 at 0% is shown and the
            // preview bean keeps no level, so the network result in loadCardLevel will still be
            // displayed.
            if (cardInfo.getCardLevel() != null) {
                TNPGetPercentInfoOutput mTNPGetPercentInfoOutput = JsonConversionUtil.fromJson(cardInfo.getCardLevel(), TNPGetPercentInfoOutput.class);
                if (mTNPGetPercentInfoOutput != null) {
                    this.mCardPreviewBean.setCardLevel(mTNPGetPercentInfoOutput);
                    mView.showCardLevel(mTNPGetPercentInfoOutput.getLevel(), mTNPGetPercentInfoOutput.getPercentVal());
                } else {
                    mView.showCardLevel("1", "0%");
                }

            }
        }

    }

    protected void loadDataFromNet() {
        // Both requests run independently, and neither waits for the other to finish.
        loadPersonInfo();
        loadCardLevel();
    }


    protected void loadCardLevel() {
        this.mSubscription.add(mModel.getPercentInfo(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetPercentInfoOutput>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the default level 1 at 0% replaces whatever was shown,
                        // including a cached level.
                        if (mView != null) {
                            mView.showCardLevel("1", "0%");
                        }
                    }

                    @Override
                    public void onNext(TNPGetPercentInfoOutput mTNPGetPercentInfoOutput) {
                        if (mView != null && mTNPGetPercentInfoOutput != null) {
                            // The fresh level is shown only when no cached level was loaded;
                            // otherwise the cached value stays on screen, while the new one is
                            // still saved for the next visit.
                            if (mCardPreviewBean.getCardLevel() == null)
                                mView.showCardLevel(mTNPGetPercentInfoOutput.getLevel(), mTNPGetPercentInfoOutput.getPercentVal());
                            CardInfoDBMgr.getInstance().insertOrUpdate(feedId, null, null, null,
                                    null, mTNPGetPercentInfoOutput);
                        }
                    }
                }));
    }

    protected void loadPersonInfo() {
        // This local variable hides the field of the same name; it is added to the composite at
        // the end so that destruction cancels it.
        Subscription mSubscription =
                mModel.getListCardNew(feedId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TNPGetListSceneCardResult>() {
                            @Override
                            public void onCompleted() {
                                if (mView != null)
                                    mView.dismissLoadingDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the card already held in the preview bean, for
                                // example the cached one, is drawn again before the loading dialog
                                // is dismissed.
                                if (mView != null) {
                                    showInfo();
                                    mView.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(TNPGetListSceneCardResult data) {
                                if (mView != null && data != null) {
                                    // The result is cached first, then becomes the preview bean's
                                    // card result and is drawn.
                                    CardInfoDBMgr.getInstance().
                                            insertOrUpdate(feedId, data, null, null, null, null);
                                    mCardPreviewBean.setCardResult(data);
                                    showInfo();
                                }
                            }
                        });
        this.mSubscription.add(mSubscription);
    }

    protected void showInfo() {
        // Has no effect until a card result exists, so the error path may call it before any data
        // has loaded.
        if (mCardPreviewBean != null && mCardPreviewBean.getCardResult() != null) {
            TNPGetListSceneCardResult data = mCardPreviewBean.getCardResult();
            mView.showName(data.getTitle());
            mView.showSubTitle(data.getSubtitle());
            mView.showCardNo(data.getCardNumber());
            // Empty or null ids are turned into an empty string before they reach the view.
            mView.showAvatar(TextUtils.isEmpty(data.getAvatarId()) ? "" : data.getAvatarId());
            mView.showBackground(TextUtils.isEmpty(data.getBackgroundId()) ? "" : data.getBackgroundId());
            // The watermark is shown only when the scene status equals "1"; errors from this
            // lookup are ignored.
            mModel.getSceneInfo(data.getSceneId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SceneInfo>() {
                        @Override
                        public void call(SceneInfo sceneInfo) {
                            if (sceneInfo != null && TextUtils.equals(sceneInfo.getStatus(), "1")) {
                                mView.showWaterMarkView(sceneInfo.getSceneWatermark());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
            // 设置年龄和性别
            StringBuilder ageBuilder = new StringBuilder();
            // A sex value of "1" gives 女 and any other non-null value gives 男; a null sex adds
            // nothing.
            if (data.getSex() != null) {
                if (TextUtils.equals("1", "" + data.getSex())) {
                    ageBuilder.append("女");
                } else {
                    ageBuilder.append("男");
                }
            }

            // Fields are sorted by user type: 8 gives the birthday, 4 the interest and 5 the self
            // description, and these three never enter the general list. Other fields are listed
            // only if their value is neither empty nor the text "null".
            List<TNPGetVCardInfo> tnpGetVCardInfoList = mModel.getVCardInfo(data.getvCardValueList(), data.getSceneId(), "1");
            String selfDescription = null;
            String personInterest = null;
            String birthday = null;
            List<TNPGetVCardInfo> personInfo = new ArrayList<>();
            if (tnpGetVCardInfoList != null && tnpGetVCardInfoList.size() > 0) {
                for (TNPGetVCardInfo info : tnpGetVCardInfoList) {
                    if (TextUtils.equals("8", info.getUserType())) {
                        birthday = info.getFieldValue();
                        continue;
                    } else if (TextUtils.equals("4", info.getUserType())) {
                        personInterest = info.getFieldValue();
                        continue;
                    } else if (TextUtils.equals("5", info.getUserType())) {
                        selfDescription = info.getFieldValue();
                        continue;
                    }
                    if (TextUtils.isEmpty(info.getFieldValue()) || TextUtils.equals("null", info.getFieldValue())) {
                        continue;
                    }
                    personInfo.add(info);
                }
            }

            // Custom fields that have a value are added after the vCard fields as name and value
            // pairs; empty ones are skipped.
            List<TNPCustomFieldListBean> list = data.getCustomFieldList();
            if (list != null && list.size() > 0) {
                for (TNPCustomFieldListBean bean : list) {
                    if (TextUtils.isEmpty(bean.getFieldValue())) {
                        continue;
                    }
                    TNPGetVCardInfo cardInfo = new TNPGetVCardInfo();
                    cardInfo.setFieldName(bean.getFieldName());
                    cardInfo.setFieldValue(bean.getFieldValue());
                    personInfo.add(cardInfo);
                }
            }

            // For example, sex "1" with a birthday yields "女 | age | sign". With no sex but a
            // birthday, the text starts with " | ".
            if (!TextUtils.isEmpty(birthday)) {
                ageBuilder.append(" | ").append(String.valueOf(BirthdayUtils.getAge(birthday)));
                ageBuilder.append(" | ").append(BirthdayUtils.getConstellation(birthday));
            }
            // With neither sex nor birthday the builder is empty and showCardAge is not called.
            if (!TextUtils.isEmpty(ageBuilder)) {
                mView.showCardAge(ageBuilder.toString());
            }
            mView.showPersonInfo(personInfo);
            // The self description is a JSON list of labels whose names are joined with commas;
            // labels a, b and c become "a,b,c". An empty value, or a null or empty parsed list,
            // shows an empty string.
            if (TextUtils.isEmpty(selfDescription)) {
                mView.showSelfDescription("");
            } else {
                List<TNPCardSelfDescriptionLabel> tNPCardSelfDescriptionLabelList = JsonConversionUtil.fromJsonList(selfDescription, TNPCardSelfDescriptionLabel.class);
                if (tNPCardSelfDescriptionLabelList != null && tNPCardSelfDescriptionLabelList.size() != 0) {
                    StringBuilder sb = new StringBuilder("");
                    for (int i = 0; i < tNPCardSelfDescriptionLabelList.size(); i++) {
                        if (i == tNPCardSelfDescriptionLabelList.size() - 1) {
                            sb.append(tNPCardSelfDescriptionLabelList.get(i).getName());
                        } else {
                            sb.append(tNPCardSelfDescriptionLabelList.get(i).getName()).append(",");
                        }
                    }
                    mView.showSelfDescription(sb.toString());
                } else {
                    mView.showSelfDescription("");
                }
            }
            // The interest is passed on as stored and may be null.
            mView.showPersonInterest(personInterest);
        }
    }

    @Override
    public void openChangeBackground() {
        // Type 1 marks the background. The current background id is passed as the starting image,
        // and the result comes back under code 2.
        SettingImageBean mSettingImageBean = new SettingImageBean();
        mSettingImageBean.setCardFeedId(feedId);
        mSettingImageBean.setFeedId(feedId);
        mSettingImageBean.setType(1);
        mSettingImageBean.setUrl(mCardPreviewBean.getBackgroundId());
        mSettingImageBean.setUpdate(true);
        new OpenCardAssist().openSettingImage((Activity) mView.getContext(), mSettingImageBean, REQUEST_CODE_OF_CHANGE_BACKGROUND);

    }

    @Override
    public void openChangeAvatar() {
        // Type 0 marks the avatar. The current avatar id is passed as the starting image, and the
        // result returns under code 1.
        if (mCardPreviewBean != null) {
            SettingImageBean mSettingImageBean = new SettingImageBean();
            mSettingImageBean.setCardFeedId(feedId);
            mSettingImageBean.setFeedId(feedId);
            mSettingImageBean.setType(0);
            mSettingImageBean.setUrl(mCardPreviewBean.getAvatarId());
            mSettingImageBean.setUpdate(true);
            new OpenCardAssist().openSettingImage((Activity) mView.getContext(), mSettingImageBean, REQUEST_CODE_OF_CHANGE_AVATAR);
        }

    }

    @Override
    public void openQRCode() {
        new ScannerModuleRouter().openQRCodeOfSelf(mView.getContext(), feedId, false);
    }

    @Override
    public void openCardLevel() {
        // dealBackData does not handle the level screen's code 4, so returning from it does not
        // reload anything.
        new OpenCardAssist().openCardLevel((Activity) mView.getContext(), feedId, REQUEST_CODE_OF_DYNAMIC);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Avatar and background results always trigger a reload, whatever intent comes back. An
        // edit result does so only when it carries extras, because && binds tighter than || and so
        // the data check applies only to the edit code.
        if (requestCode == REQUEST_CODE_OF_CHANGE_AVATAR
                || requestCode == REQUEST_CODE_OF_CHANGE_BACKGROUND
                || (requestCode == REQUEST_CODE_OF_EDIT) && data != null && data.getExtras() != null) {
            isChangeData = true;
            // Only the card is reloaded here, not the level.
            loadPersonInfo();
            // The event names this feed as both the visitor and the visited, with refresh type 0.
            RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
            event.setBeVisitFeedId(feedId);
            event.setVisitFeedId(feedId);
            event.setRefreshType(0);
            RxBus.getInstance().send(event);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancelling the composite stops pending load callbacks. No load method may be called
        // after this, because the composite field is null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        feedId = null;
        mCardPreviewBean = null;
    }
}
