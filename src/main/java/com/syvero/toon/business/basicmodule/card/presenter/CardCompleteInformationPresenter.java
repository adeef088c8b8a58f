/*
 * Builds a new scene card from field definitions returned by the model for a scene. getInformation
 * turns those definitions into editable CardCreateInfoBean entries through copyData, and the view
 * fills those entries in. checkInputInformation validates the required entries and packs all
 * entries, the avatar, texts, image and any location fix into one create request that runs on an
 * IO thread. On success it saves the card locally, tracks an event, posts a refresh event and
 * opens the main screen. A location request started in the constructor fills latLong
 * asynchronously.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.card.router.MainModuleRouter;
import com.syvero.card.router.bean.ViewModuleRouter;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.local.CardCreateInfoBean;
import com.syvero.toon.business.basicmodule.card.bean.local.CardSelfIntrolLabelBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateSceneCardInput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.contract.CardCompleteInformationContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.card.TNPInterest;
import com.syvero.toon.router.provider.card.TNPVCardValue;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardCompleteInformationPresenter implements CardCompleteInformationContract.Presenter {

    private CardCompleteInformationContract.View mView;
    private CardCompleteInformationContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * Editable entries built by copyData, one for each kept non-null field definition.
     * checkInputInformation iterates this list, so getInformation must have run with a non-empty
     * result first.
     */
    private List<CardCreateInfoBean> commitBeanList;
    /**
     * Set when the scene returns no field definitions; checkInputInformation then sends nothing.
     */
    private boolean isVCardEmpty = false;
    /**
     * Main-screen index used by openMain. Callers may set it, and -1 means use the default chosen
     * there.
     */
    public int nextIndex = -1;
    private ToonLocationUtil mToonLocationUtil;
    /**
     * "latitude,longitude" text set by the location callback. It stays null until a valid fix
     * arrives, and in that case the create request carries no coordinate.
     */
    private String latLong;

    /**
     * The passed IBaseView must implement the contract view because of the cast. Location starts
     * here, so a fix can arrive while the user is still filling in fields.
     */
    public CardCompleteInformationPresenter(IBaseView view) {
        this.mView = (CardCompleteInformationContract.View) view;
        this.mModel = new CardModel();
        mSubscription = new CompositeSubscription();
        getLocation();
    }

    @Override
    public void getInformation(String sceneId,String sex) {
        List<TNPGetVCardInfo> sceneList = mModel.getVCardInfo(sceneId, "1");
        // copyData both builds commitBeanList and removes the excluded field types from sceneList
        // before the view receives the two lists.
        if (sceneList != null && sceneList.size() > 0) {
            copyData(sceneList,sex);
            mView.showDataList(sceneList, commitBeanList);
        } else {
            isVCardEmpty = true;
        }
    }

    /**
     * Converts each entry to a TNPVCardValue in list order. It stops at the first required entry
     * whose value is empty: that field's name is shown in a prompt, the button is re-enabled and
     * nothing is sent.
     */
    @Override
    public void checkInputInformation(String sceneId, String avatarUrl, String sex,
                                      String title, String subTitle, String bigImage) {
        if (!isVCardEmpty) {
            List<TNPVCardValue> vCardValueList = new ArrayList<>();
            for (CardCreateInfoBean commitBean : commitBeanList) {
                if (commitBean != null) {
                    TNPVCardValue cardView = new TNPVCardValue();
                    // Only the string "1" marks a field as required; any other value, null
                    // included, is treated as optional.
                    if ("1".equals(commitBean.getIsRequire())) {
                        if (TextUtils.isEmpty(commitBean.getFieldValue())) {
                            ToastUtil.showTextViewPrompt(String.format(mView.getContext().getResources().
                                    getString(R.string.dialog_hint_required), commitBean.getFieldName()));
                            mView.setBtnStatus(true);
                            return;
                        } else {
                            cardView.setFieldId(commitBean.getFieldId());
                            cardView.setFieldValue(commitBean.getFieldValue());
                        }
                    } else {
                        cardView.setFieldId(commitBean.getFieldId());
                        if (!TextUtils.isEmpty(commitBean.getFieldValue())) {
                            cardView.setFieldValue(commitBean.getFieldValue());
                        } else if (TextUtils.equals(commitBean.getUserType(), "5")) {
                            cardView.setFieldValue("[]");
                        } else {
                            cardView.setFieldValue("");
                        }
                    }
                    vCardValueList.add(cardView);
                } else {
                    // A null entry adds no value and does not stop the submission; only the button
                    // is re-enabled.
                    mView.setBtnStatus(true);
                }
            }
            // The loading dialog appears only after every entry passed validation, so an early
            // return leaves no dialog to dismiss.
            mView.showLoadingDialog(true);
            TNPCreateSceneCardInput input = new TNPCreateSceneCardInput();
            input.setSceneId(sceneId);
            input.setSex(sex);
            input.setvCardValueList(vCardValueList);
            input.setAvatar(avatarUrl);
            input.setTitle(title);
            input.setSubtitle(subTitle);
            input.setBigImage(bigImage);
            // The coordinate and lbsStatus "1" are added only if the location fix arrived before
            // submit.
            if (latLong != null) {
                input.setLocationCoordinate(latLong);
                input.setLbsStatus("1");
            }
            // The request runs on an IO thread and its result is delivered on the main thread, so
            // the callbacks can update the view. The subscription is kept so onDestroyPresenter
            // can cancel it.
            Subscription subscription = mModel.createSceneCard(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPCardCreateResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // mView is null after onDestroyPresenter, so a late error is ignored.
                            // Only an RxError gets a dialog, with the message looked up from its
                            // error code; any other error just re-enables the button.
                            if (mView != null) {
                                mView.setBtnStatus(true);
                                mView.dismissLoadingDialog();
                                if (e instanceof RxError) {
                                    RxError rxError = (RxError) e;
                                    new ViewModuleRouter().showOneButtonNoticeDialog((Activity) mView.getContext(),
                                            mView.getContext().getString(R.string.prompt),
                                            ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(TNPCardCreateResult tnpCardCreateResult) {
                            if (mView != null) {
                                // A null result is handled like a failure with no message: the
                                // dialog closes and the button is re-enabled.
                                if (tnpCardCreateResult == null) {
                                    mView.dismissLoadingDialog();
                                    mView.setBtnStatus(true);
                                } else {
                                    String feedId = tnpCardCreateResult.getFeedId();
                                    String userId = SharedPreferencesUtil.getInstance().getUserId();
                                    // The local save, the tracking call and closing the dialog all
                                    // happen before openMain starts navigation.
                                    setCardDataToDB(userId, avatarUrl, title,
                                            subTitle, feedId, sex);
                                    sendSensorsData();
                                    mView.dismissLoadingDialog();
                                    //跳转到主页卡片详情
                                    openMain(feedId);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Posts a RefreshWorkBenchEvent that uses the new feed id as both the visited and the visiting
     * feed, with refresh type 2. It then opens the main activity at nextIndex with that feed id.
     */
    private void openMain(String mFeedId) {
        RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
        event.setBeVisitFeedId(mFeedId);
        event.setVisitFeedId(mFeedId);
        event.setRefresh(true);
        event.setRefreshType(2);
        RxBus.getInstance().send(event);
        MainModuleRouter mainModuleRouter = new MainModuleRouter();
        if (nextIndex == -1) {
            nextIndex = 4;//跳转到卡片页
        }
        //判断是否已打开主页
        if (mainModuleRouter.isExistMainActivity()) {
            // The two calls differ only in the last argument: false when a main activity already
            // exists, true when none exists.
            mainModuleRouter.openMainActivity(mView.getContext(), nextIndex, mFeedId, "", false);
        } else {
            mainModuleRouter.openMainActivity(mView.getContext(), nextIndex, mFeedId, "", true);
        }
    }

    /**
     * 获取gps定位所用地址
     */
    public void getLocation() {
        // Only a fix with errorCode 0, both coordinates above 0 and neither equal to 1 is kept.
        // Location stops after the first callback whether or not it succeeded, so at most one fix
        // is ever taken.
        mToonLocationUtil = new ToonLocationUtil(mView.getContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean bean, int errorCode) {
                if (errorCode == 0) {
                    if (bean.getLatitude() > 0 && bean.getLongitude() > 0 && bean.getLatitude() != 1 && bean.getLongitude() != 1) {
                        try {
                            // Example: latitude 30.5 and longitude 104.1 give "30.5,104.1".
                            String tempLatLong = bean.getLatitude() + "," + bean.getLongitude();
                            latLong = tempLatLong;
                        } catch (NullPointerException e) {
                            e.getStackTrace();
                        }
                    }
                }
                mToonLocationUtil.stopLocation();
            }
        }, 2000);
    }

    private void sendSensorsData() {
        // Records the "MyFinish" event with no properties, after a card was created successfully.
        SensorsDataUtils.track("MyFinish", null);
    }

    /**
     * @param feedId       名片id
     * @param sex          性别
     */
    private void setCardDataToDB(String userId, String avatarId, String name, String introduction, String feedId, String sex) {
        // Builds the local record for the new card, with fixed version "0", use status "1" and lbs
        // status "2". It inserts or updates that record through FeedCardProvider.
        TNPCardFeed cardFeed = new TNPCardFeed();
        cardFeed.setUserId(userId);
        cardFeed.setFeedId(feedId);
        cardFeed.setVersion("0");
        cardFeed.setSubtitle(introduction);
        cardFeed.setTitle(name);
        cardFeed.setUseStatus("1");
        cardFeed.setLbsStatus("2");
        cardFeed.setAvatarId(avatarId);
        //0是男，1是女
        if (!TextUtils.isEmpty(sex)) {
            // Any non-empty value other than "0" maps to the female label; an empty sex leaves the
            // field unset.
            cardFeed.setSex(TextUtils.equals("0", sex) ? mView.getContext().getResources().getString(R.string.create_card_male) :
                    mView.getContext().getResources().getString(R.string.create_card_female));
        }
        //0-个人名片 1-群名片
        cardFeed.setType("0");
        FeedCardProvider provider = new FeedCardProvider();
        provider.insertOrUpdateMyCard(cardFeed);
    }

    /**
     * @param sex   性别 0-男 1-女
     */
    private void copyData(List<TNPGetVCardInfo> mList, String sex) {
        // commitBeanList is rebuilt on each call. Definitions with user type "1" or "6" get no
        // bean and are removed from mList afterwards. Null definitions are skipped but stay in
        // mList.
        commitBeanList = new ArrayList<>();
        List<TNPGetVCardInfo> removeData = new ArrayList<>();
        for (TNPGetVCardInfo info : mList) {
            if (info != null) {
                if ((!"1".equals(info.getUserType())) && (!"6".equals(info.getUserType()))) {
                    CardCreateInfoBean bean = new CardCreateInfoBean();
                    bean.setFieldId(info.getFieldId());
                    bean.setFieldName(info.getFieldName());
                    bean.setIsRequire(info.getIsRequire());
                    bean.setUserType(info.getUserType());
                    bean.setValidateRegex(info.getValidateRegex());
                    // Only view type "3" reads options from viewValue. For user type "5" they are
                    // a JSON list of labels; for any other type they are a comma-separated list of
                    // names.
                    if ("3".equals(info.getViewType())) {
                        String viewValue = info.getViewValue();
                        if (!TextUtils.isEmpty(viewValue)) {
                            if ("5".equals(info.getUserType())) {// 单独处理认识标签固定字段
                                List<CardSelfIntrolLabelBean> cardSelfList = JsonConversionUtil.fromJsonList(viewValue, CardSelfIntrolLabelBean.class);
                                if (cardSelfList != null && cardSelfList.size() > 0) {
                                    int length = cardSelfList.size();
                                    // 按性别过滤数据中的认识标签
                                    if (TextUtils.equals("0", sex)) {
                                        // Walks backwards, so removing an item cannot shift items
                                        // that are still to be checked. Labels whose sex is null
                                        // or another value are kept. Example: for sex "0", labels
                                        // with sex [0, 1, 1] keep only the first.
                                        for (int i = length - 1; i >= 0; i--) {
                                            CardSelfIntrolLabelBean beans = cardSelfList.get(i);
                                            if (beans != null && TextUtils.equals("1", beans.getSex())) {
                                                cardSelfList.remove(beans);
                                            }
                                        }
                                    } else {
                                        // Any sex other than "0", null or empty included, drops
                                        // the labels marked "0".
                                        for (int i = length - 1; i >= 0; i--) {
                                            CardSelfIntrolLabelBean beans = cardSelfList.get(i);
                                            if (beans != null && TextUtils.equals("0", beans.getSex())) {
                                                cardSelfList.remove(beans);
                                            }
                                        }
                                    }
                                    bean.setCardSelfList(cardSelfList);
                                }
                            } else {
                                ArrayList<TNPInterest> interestList = new ArrayList<>();
                                // Example: "music,travel" gives two unchecked interests; a value
                                // without a comma becomes one interest.
                                if (viewValue.contains(",")) {
                                    String split[] = viewValue.split(",");
                                    int length = split.length;
                                    if (length > 1) {
                                        for (int i = 0; i < length; i++) {
                                            TNPInterest tagBean = new TNPInterest();
                                            tagBean.setIsCheck(false);
                                            tagBean.setName(split[i]);
                                            interestList.add(tagBean);
                                        }
                                    }
                                } else {
                                    TNPInterest tagBean = new TNPInterest();
                                    tagBean.setIsCheck(false);
                                    tagBean.setName(viewValue);
                                    interestList.add(tagBean);
                                }
                                bean.setInterests(interestList);
                            }
                        }
                    }
                    commitBeanList.add(bean);
                } else {
                    removeData.add(info);
                }
            }
        }
        // 删除
        mList.removeAll(removeData);
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing cancels a pending create request. Clearing mView makes the callbacks' null
        // checks skip any result that arrives later.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mModel = null;
        mView = null;
    }
}
