/*
 * Drives the create-card screen: it loads a scene's settings from the local database and then the
 * network, lets the user pick or upload an avatar, validates the typed title and subtitle, and
 * submits one of two create requests or opens a screen to complete more information. The scene
 * lookup sets isNeedVCard, isGetSceneListSuccess, bigImage and iconList, and checkCard later reads
 * them to choose the route. A successful create saves the card locally, records an analytics
 * event, broadcasts a workbench refresh and replaces this screen with the main activity. Rx
 * requests are gathered in one CompositeSubscription, and onDestroyPresenter cancels them and
 * drops the view.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.card.router.MainModuleRouter;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.network.utils.scould.inteface.UpCallback;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.bean.TNPRtnUploadReq;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateSceneCardInput;
import com.syvero.toon.business.basicmodule.card.contract.NewCreateCardContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds per-screen state between the scene load, avatar selection and submit, so one instance must
 * serve one screen from construction until onDestroyPresenter.
 */
public class MyCreateCardPresenter implements NewCreateCardContract.Presenter {
    private NewCreateCardContract.View mView;
    private CompositeSubscription mSubscription;
    private CardModel mModel;

    /**
     * -1 means unset; the success handlers then pass the fallback index 0 to the main activity.
     */
    public int firstCreateIndex = -1; //首次创建名片去赋和关联界面的标志位，若不进行改变，使用默认的0
    /**
     * -1 means unset; only the scene-card path for an enter_type other than "0" reads it, with a
     * fallback of 4.
     */
    public int againCreateIndex = -1; //再次创建名片去赋和关联界面的标志位，若不进行改变，使用默认的4
    /**
     * Starts true and is only ever set to false, by a database hit, so after that the network
     * result no longer changes the button text, scene id or icons.
     */
    private boolean needDealNetSuccess = true; //是否处理网络成功的回调
    /**
     * latLong stays null until a valid location fix arrives. avatarId is the last picked or
     * uploaded URL. bigImage comes from the scene data.
     */
    private String latLong, iconPath, avatarId, bigImage;
    /**
     * Slot 0 is always the take-photo placeholder or the chosen avatar. Any scene avatars follow
     * from slot 1 on.
     */
    private List<String> iconList; //即作为展示图片列表，又作为上传图片给后台的列表
    /**
     * isGetSceneListSuccess picks the create route in checkCard: true sends scene-card requests,
     * false falls back to the plain createCard request.
     */
    private boolean isGetSceneListSuccess, isNeedVCard; //获取场景列表，是否创建VCard，不成功则都默认false
    private static final String functionType = "1";
    private ToonLocationUtil mToonLocationUtil;

    /**
     * The cast fails with ClassCastException unless the passed object also implements
     * NewCreateCardContract.View. getLocation runs last because it reads mView.
     */
    public MyCreateCardPresenter(IBaseView myCreateCardActivity) {
        mView = (NewCreateCardContract.View) myCreateCardActivity;
        mSubscription = new CompositeSubscription();
        mModel = new CardModel();
        getLocation();
    }

    @Override
    public void getSceneDataFromNet(String scene_id, String enter_type) {
        loadDataFromDB(scene_id, enter_type);
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.getSceneInfo(scene_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SceneInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // For enter_type "1" a failed lookup closes the screen, but only when
                            // the error is an RxError. Other error types just dismiss the dialog.
                            if (TextUtils.equals(enter_type, "1")) {
                                if (e instanceof RxError) {
                                    RxError rxError = (RxError) e;
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                            ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                    mView.onBackPressed();
                                }
                            } else {
                                // For other enter types a failure is tolerated: the scene route is
                                // disabled and only the placeholder icon is shown, so checkCard
                                // will use createOldCard.
                                isGetSceneListSuccess = false;
                                getIconList(null);
                                mView.setIcons(iconList, 0);
                            }
                        }
                    }

                    @Override
                    public void onNext(SceneInfo tnpGetSenceInfo) {
                        if (mView != null && tnpGetSenceInfo != null) {
                            mView.dismissLoadingDialog();
                            // A status other than "1" reports a bad scene id through the view and
                            // broadcasts an intent that asks scene lists to refresh. The success
                            // flag is left unchanged.
                            if (!TextUtils.equals(tnpGetSenceInfo.getStatus(), "1")) {
                                mView.onSceneIdError();
                                RxBus.getInstance().send(new Intent().setAction("card_broadcast_scene_refresh"));
                            } else {
                                // The success flag is set even when the cached data already filled
                                // the screen, because checkCard needs it to take the scene route.
                                isGetSceneListSuccess = true;
                                if (needDealNetSuccess) {
                                    // The same button rule as loadDataFromDB: "next" appears only
                                    // when the scene needs a VCard and enter_type is "1".
                                    isNeedVCard = TextUtils.equals("1", tnpGetSenceInfo.getNeedVcard()) ? true : false;
                                    if (isNeedVCard && TextUtils.equals(enter_type, "1")) {
                                        mView.changeButtonText(mView.getContext().getString(R.string.create_card_next));
                                    } else {
                                        mView.changeButtonText(mView.getContext().getString(R.string.create_card_finish));
                                    }
                                    mView.setSceneId(tnpGetSenceInfo.getSceneId());
                                    bigImage = tnpGetSenceInfo.getSceneCardImage();
                                    // The comma-separated avatar string becomes the list after the
                                    // placeholder. Mode 1 is passed to setIcons here, while the
                                    // error and pick paths pass 0.
                                    getIconList(tnpGetSenceInfo.getSceneAvatar());
                                    mView.setIcons(iconList, 1);
                                }
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /****
     * 从数据库获取场景列表数据：
     * 若数据库中无数据，设置按钮根据entertype来设置，若enter_type是0，则按钮是完成，是1，按钮是下一步。可选头像为默认头像。
     * 若数据库中有数据，设置按钮根据数据库数据及entertype来更改。可选头像为更改为后台数据
     * needDealNetSuccess 在从数据库和网络分别获取场景数据的过程，只要从数据库中获取到数据，网络返回则以数据库数据为准不需进行任何操作
     * 只有数据库中没有数据才会以网络返回为准
     *
     * @param scene_id
     * @param enter_type
     */
    public void loadDataFromDB(String scene_id, String enter_type) {
        // A synchronous local read. A null result means nothing is cached for this scene id.
        SceneInfo tnpGetSenceInfo = mModel.getSenceInfo(scene_id);
        if (tnpGetSenceInfo != null) {
            isNeedVCard = TextUtils.equals("1", tnpGetSenceInfo.getNeedVcard()) ? true : false;
            if (isNeedVCard && TextUtils.equals(enter_type, "1")) {
                mView.changeButtonText(mView.getContext().getString(R.string.create_card_next));
            } else {
                mView.changeButtonText(mView.getContext().getString(R.string.create_card_finish));
            }

            mView.setSceneId(tnpGetSenceInfo.getSceneId());
            bigImage = tnpGetSenceInfo.getSceneCardImage();
            getIconList(tnpGetSenceInfo.getSceneAvatar());
            mView.setIcons(iconList, 1);
            // A cache hit makes the later network onNext skip its UI updates.
            needDealNetSuccess = false;
        } else {
            // With no cache, "1" shows "next" and "0" shows "finish". Any other value leaves the
            // button text untouched.
            if (TextUtils.equals(enter_type, "1")) {
                mView.changeButtonText(mView.getContext().getString(R.string.create_card_next));
            } else if (TextUtils.equals(enter_type, "0")) {
                mView.changeButtonText(mView.getContext().getString(R.string.create_card_finish));
            }
        }
    }

    /**
     * 将卡片数据加入数据库
     *
     * @param userId
     * @param avatarId
     * @param title
     * @param subTitle
     * @param sex      创建场景列表后台失败还是使用createCard接口的情况下，要上传性别至后台与创建成功后将性别添加至数据库。
     */
    @Override
    public void setCardDataToDB(String userId, String avatarId, String title, String subTitle, String feedId, String sex) {
        // Builds the local record for a new card from the request values plus the returned feedId.
        // Version, use status, LBS status and type are always written as fixed strings.
        TNPCardFeed tnpCardFeed = new TNPCardFeed();
        tnpCardFeed.setUserId(userId);
        tnpCardFeed.setFeedId(feedId);
        tnpCardFeed.setVersion("0");
        tnpCardFeed.setSubtitle(subTitle);
        tnpCardFeed.setTitle(title);
        tnpCardFeed.setUseStatus("1");
        tnpCardFeed.setLbsStatus("2");
        tnpCardFeed.setAvatarId(avatarId);
        // An empty sex leaves the field unset. "0" stores the male label and any other non-empty
        // value stores the female label, so "1" becomes female.
        if (!TextUtils.isEmpty(sex)) {
            tnpCardFeed.setSex(TextUtils.equals("0", sex) ? mView.getContext().getString(R.string.create_card_male) : mView.getContext().getString(R.string.create_card_female));// 男0 女1
        }
        tnpCardFeed.setType("0");
        // insertOrUpdateMyCard lets a repeated feedId overwrite the earlier row.
        FeedCardProvider feedCardProvider = new FeedCardProvider();
        feedCardProvider.insertOrUpdateMyCard(tnpCardFeed);
    }

    @Override
    public void checkCard(String avatarId, String title, String subTitle, String sex, String enter_type, String scene_id) {
        // Logs the submit attempt before validation, so it is recorded even when a check below
        // rejects the input.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1",
                "MPCJ0002",
                null, null, "4");
        // Checks run in order and stop at the first failure, each showing a prompt and re-enabling
        // the button. A still-selected placeholder is rejected first, because getTakePicIconId
        // marks the case where no real avatar was chosen.
        if (TextUtils.equals(getTakePicIconId(), avatarId)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.card_choose_avatar));
            mView.setButtonEnable();
        } else if (!StringsUtils.isContainNum(title)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.mycard_617_003));
            mView.setButtonEnable();
        } else if (!StringsUtils.isContainNum(subTitle)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.mycard_617_006));
            mView.setButtonEnable();
        } else if (StringMatchUtil.isIllegalWord(title) || StringMatchUtil.isIllegalWord(subTitle)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.mycard_617_004));
            mView.setButtonEnable();
        } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
            // Routing example: if the scene loaded, needs a VCard and enter_type is "1", the
            // complete-information screen opens with no request sent. If the scene loaded but
            // enter_type is "0", the scene card is created directly. If the scene load failed,
            // createOldCard runs.
            if (isGetSceneListSuccess) {
                if (!TextUtils.equals(enter_type, "0") && isNeedVCard) {
                    nextCreateCard(scene_id, avatarId, sex, title, subTitle, bigImage);
                } else {
                    commitCreateNewCard(avatarId, title, subTitle, sex, enter_type, scene_id);
                }
            } else {
                createOldCard(avatarId, title, subTitle, sex, enter_type);
            }
        }
    }

    /**
     * Fallback create used when scene data could not be loaded. It sends the plain card form
     * without a scene id or location.
     */
    private void createOldCard(String avatarId, String title, String subTitle, String sex, String enter_type) {
        mView.showLoadingDialog(true);
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        TNPCardInputForm tnpCardInputForm = new TNPCardInputForm();
        // The form is filled only when a user id is stored. Otherwise it is sent with no fields
        // set.
        if (!TextUtils.isEmpty(userId)) {
            tnpCardInputForm.setSubtitle(subTitle);
            tnpCardInputForm.setTitle(title);
            tnpCardInputForm.setAvatarId(avatarId);
            tnpCardInputForm.setUseLicense("0");
            // Example: enter_type "0" gives createStatus 1, and "1" or any other value gives 2.
            tnpCardInputForm.setCreateStatus(TextUtils.equals(enter_type, "0") ? 1 : 2);
            tnpCardInputForm.setSex(sex);
        }
        Subscription subscription = mModel.createCard(tnpCardInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPCardCreateResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Re-enables submit so the user can retry. The error text comes from
                            // the error-code table only for RxError.
                            mView.setButtonEnable();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPCardCreateResult data) {
                        if (mView != null && data != null) {
                            String feedId = data.getFeedId();
                            setCardDataToDB(userId, avatarId, title, subTitle, feedId, sex);
                            sendSensorsData(title, feedId);
                            // This path always uses the first-create index, whatever the
                            // enter_type.
                            if (firstCreateIndex == -1) {
                                nextCreateCard(feedId, 0);
                            } else {
                                nextCreateCard(feedId, firstCreateIndex);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Creates a scene-based card. userId is read before the request so the success callback can
     * save the card under it.
     */
    private void commitCreateNewCard(String avatar, String title, String subTitle, String sex, String enter_type, String scene_id) {
        mView.showLoadingDialog(true);
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        TNPCreateSceneCardInput tnpCreateSceneCardInput = new TNPCreateSceneCardInput();
        tnpCreateSceneCardInput.setAvatar(avatar);
        tnpCreateSceneCardInput.setTitle(title);
        tnpCreateSceneCardInput.setSex(sex);
        tnpCreateSceneCardInput.setSubtitle(subTitle);
        tnpCreateSceneCardInput.setSceneId(scene_id);
        tnpCreateSceneCardInput.setBigImage(bigImage);
        // Location is attached only if a fix arrived before submit. LBS status "1" is set together
        // with the coordinate.
        if (latLong != null) {
            tnpCreateSceneCardInput.setLocationCoordinate(latLong);
            tnpCreateSceneCardInput.setLbsStatus("1");
        }
        Subscription subscription = mModel.createSceneCard(tnpCreateSceneCardInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPCardCreateResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setButtonEnable();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPCardCreateResult tnpCardCreateResult) {
                        if (mView != null && tnpCardCreateResult != null) {
                            String feedId = tnpCardCreateResult.getFeedId();
                            setCardDataToDB(userId, avatar, title, subTitle, feedId, sex);
                            sendSensorsData(title, feedId);
                            // Example: enter_type "0" with firstCreateIndex still -1 opens the
                            // main activity at index 0. Any other enter_type with againCreateIndex
                            // still -1 opens it at 4.
                            if (TextUtils.equals(enter_type, "0")) {
                                if (firstCreateIndex == -1) {
                                    nextCreateCard(feedId, 0);
                                } else {
                                    nextCreateCard(feedId, firstCreateIndex);
                                }
                            } else {
                                if (againCreateIndex == -1) {
                                    nextCreateCard(feedId, 4);
                                } else {
                                    nextCreateCard(feedId, againCreateIndex);
                                }
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /****
     * 需要完善名片信息时，跳转到完善信息界面
     *
     * @param sceneId 场景id
     */
    private void nextCreateCard(String sceneId, String avatarId, String sex, String title,
                                String subTitle, String bigImage) {
        // Both mView and the values built from the scene data go to the next screen. The caller
        // passes the scene id as the first argument, and this presenter's screen stays open.
        OpenCardAssist openCardAssist = new OpenCardAssist();
        openCardAssist.openCardCompleteInformationActivity((Activity) mView, sceneId, avatarId, sex, title,
                subTitle, bigImage);
        mView.setButtonEnable();
        sendNextStepSensorsData();
    }

    /****
     * 创建名片成功后动作
     *
     * @param feedId 创建成功后返回的FeedId
     * @param index  后层activity是否是首次要创建的，不是则传4
     */
    private void nextCreateCard(String feedId, int index) {
        // Shared success exit for both create paths. The refresh event names the new feedId as
        // both visitor and visited card and uses refresh type 2.
        Intent intent = new Intent();
        RefreshWorkBenchEvent eventRefresh = new RefreshWorkBenchEvent();
        eventRefresh.setBeVisitFeedId(feedId);
        eventRefresh.setVisitFeedId(feedId);
        eventRefresh.setRefresh(true);
        eventRefresh.setRefreshType(2);
        RxBus.getInstance().send(eventRefresh);
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
        // mView.getContext() must be an Activity. The result is set before finish so the caller
        // receives RESULT_OK, then the main activity opens at the given tab index with the new
        // feed.
        MainModuleRouter mainModuleRouter = new MainModuleRouter();
        mainModuleRouter.openMainActivity((Activity) mView.getContext(), index, feedId);
        ((Activity) mView.getContext()).finish();
    }


    @Override
    public void onActivityResult(String cropPath, int requestCode, int resultCode, Intent data) {
        // The crop target path is rebuilt on every result, so case 3 always uploads from the same
        // cache file.
        iconPath = CommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS + "/icon.jpg";
        switch (requestCode) {
            // Picker result: the first chosen photo is cropped to a square the width of the screen
            // into iconPath. Request code 3 makes the cropped result come back to case 3 below.
            case 0:
                if (data != null) {
                    if (data.getSerializableExtra("PHOTOS") != null) {
                        ArrayList<String> mResults;
                        mResults = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                        if (mResults != null) {
                            String imageUrl = mResults.get(0);
                            if (!TextUtils.isEmpty(imageUrl)) {
                                File file = new File(imageUrl);
                                CameraUtils.getIntance().startPhotoZoom(
                                        file,
                                        Uri.fromFile(new File(iconPath)),
                                        CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG,
                                        ScreenUtil.widthPixels,
                                        ScreenUtil.widthPixels,
                                        (Activity) mView.getContext(), 3);
                            }
                        }
                    }
                }
                break;
            // An already-hosted image was chosen: its URL becomes the avatar with no upload.
            case 1:
                if (data != null) {
                    if (data.getExtras() != null) {
                        ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                        if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                            avatarId = ((ImageUrlBean) imageUrlListBean.getImageUrlBeans().get(0)).getHttpUrl();
                            // If no scene load has built iconList yet, it is built with only the placeholder.
                            if (iconList == null) {
                                getIconList(null);
                            }
                            // Replaces slot 0, so the chosen avatar takes the placeholder's place
                            // and passes the check in checkCard.
                            iconList.set(0, avatarId);
                            mView.setIcons(iconList, 0);
                        }
                    }
                }
                break;
            case 3:
                // Uploads only when the crop activity returned RESULT_OK. Without that the
                // previous avatar stays.
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(iconPath)) {
                        uploadIconToCloud(iconPath, functionType);
                    }
                }
                break;
            default:
                break;
        }
    }

    //上传头像
    private void uploadIconToCloud(String icon, String priority) {
        // Uploads the cropped file under the "cardAvatar" function code. On success the returned
        // public URL becomes avatarId.
        if (!TextUtils.isEmpty(icon)) {
            String functionCode = "cardAvatar";
            UpDownManager.getInstance().upload(UpDownManager.newUpInfo(icon, functionCode, true, new UpCallback<TNPRtnUploadReq>() {
                @Override
                public void onSuccess(TNPRtnUploadReq data) {
                    if (mView != null && data != null) {
                        avatarId = data.getPubUrl();
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    if (iconList == null) {
                                        getIconList(null);
                                    }
                                    iconList.set(0, avatarId);
                                    mView.setIcons(iconList, 0);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(String failLocalPath) {
                    if (mView != null) {
                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.upload_image_network_connect_error));
                    }
                }
            }));
        }
    }

    /**
     * The placeholder's URI string. It also serves as the "no avatar chosen" value that checkCard
     * compares against.
     */
    private String getTakePicIconId() {
        return "drawable://" + R.drawable.create_card_default;
    }

    /***
     * 设置头像，第一个位置是拍照，如果有相应图标，则继续添加
     *
     * @param iconsData
     */
    private void getIconList(String iconsData) {
        // Replaces the whole list each time, so any picked avatar in slot 0 is lost. Example:
        // "a.jpg,b.jpg" gives [placeholder, a.jpg, b.jpg], and null or "" gives [placeholder].
        iconList = new ArrayList<>();
        iconList.add(getTakePicIconId());

        if (!TextUtils.isEmpty(iconsData)) {
            String[] iconsArr = iconsData.split(",");
            for (String icon : iconsArr) {
                iconList.add(icon);
            }
        }
    }

    /**
     * Called from the constructor with needTime as the interval passed to ToonLocationUtil.
     */
    public void getLocation() {
        int needTime = 2000;// 自定义多长时间定位一次
        mToonLocationUtil = new ToonLocationUtil(mView.getContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean latlong, int errorCode) {
                // A fix is kept only when errorCode is 0 and both coordinates are positive and not
                // exactly 1. Example: 39.9 and 116.4 store "39.9,116.4".
                if (errorCode == 0 && latlong.getLatitude() > 0 && latlong.getLongitude() > 0 && latlong.getLatitude() != ((float) 1) && latlong.getLongitude() != ((float) 1)) {
                    try {
                        String tempLatLong = latlong.getLatitude() + "," + latlong.getLongitude();
                        latLong = tempLatLong;
                    } catch (NullPointerException e) {
                        e.getStackTrace();
                    }
                }

                // Location stops after the first callback whether or not the fix was kept, so
                // latLong may remain null.
                mToonLocationUtil.stopLocation();
            }
        }, needTime);
    }

    /**
     * 创建名片神策埋点
     *
     * @param name
     * @param feedId
     */
    private void sendSensorsData(String name, String feedId) {
        // Create-success analytics event: the title is sent as nickname, together with the stored
        // mobile number and the new feedId. If the JSON fails to build, the event is skipped and
        // the stack trace printed.
        try {
            JSONObject properties = new JSONObject();
            properties.put("nickname", name);
            properties.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
            properties.put("feed_id", feedId);
            SensorsDataUtils.track("RegCreateCard", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event recorded each time the complete-information screen is opened.
     */
    private void sendNextStepSensorsData() {
        SensorsDataUtils.track("MyNextStep", null);
    }

    @Override
    public void sendSensorData() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
            SensorsDataUtils.track("RegUploadImage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mModel != null) {
            mModel = null;
        }

        if (mSubscription != null) {
            // Unsubscribing the composite cancels every scene and create request still in flight.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
