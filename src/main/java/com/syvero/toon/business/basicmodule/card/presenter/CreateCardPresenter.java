/*
 * Runs the create-card screen. It validates the name and intro, gets an avatar by upload or by
 * picking one, and sends a create request that may carry a location. It then saves the new feed
 * locally, adds default apps, records a statistic and opens the main screen. The constructor
 * starts a location lookup that fills latLong for a later createCard. avatarId holds the chosen
 * avatar's remote URL and checkCard prefers it. Rx work goes into mSubscription, and
 * onDestroyPresenter cancels it and drops the view.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.card.router.AppModuleRouter;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.card.router.MainModuleRouter;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.network.utils.scould.inteface.UpCallback;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.bean.TNPRtnUploadReq;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.contract.CreateCardContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.model.ToonCardDBMgr;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CreateCardPresenter implements CreateCardContract.Presenter {

    /**
     * Set to null by onDestroyPresenter, which is why the create, upload and UI-thread callbacks
     * test it for null before use.
     */
    private CreateCardContract.View mView;
    private CompositeSubscription mSubscription;
    private CreateCardContract.Model mModel;
    /**
     * Remote avatar URL, set from the upload's pubUrl or from the picker result (request 1300);
     * while non-empty, checkCard passes it to createCard instead of the local crop path.
     */
    private String avatarId;
    private ToonLocationUtil mToonLocationUtil;
    /**
     * Holds "latitude,longitude", written asynchronously by getLocation; it stays null when no
     * accepted fix arrived, and then createCard leaves coordinates and lbs status off the form.
     */
    private String latLong;

    /**
     * Starting location here gives the lookup time to finish before the user submits the form.
     */
    public CreateCardPresenter(CreateCardContract.View baseView) {
        this.mView = baseView;
        mSubscription = new CompositeSubscription();
        mModel = new CardModel();
        getLocation();
    }

    /**
     * 发送刷新工作台的事件，并打开主页
     * @param enterType （"0"-表示初次创建人脉卡）
     * @param mFeedId ：（人脉卡的feedId）
     */
    private void openMain(String enterType, String mFeedId) {
        // The new feed is set as both visited and visiting feed, with refresh type 2, so listeners
        // on RxBus can refresh the workbench.
        RefreshWorkBenchEvent refreshWorkBenchEvent = new RefreshWorkBenchEvent();
        refreshWorkBenchEvent.setBeVisitFeedId(mFeedId);
        refreshWorkBenchEvent.setVisitFeedId(mFeedId);
        refreshWorkBenchEvent.setRefresh(true);
        refreshWorkBenchEvent.setRefreshType(2);
        RxBus.getInstance().send(refreshWorkBenchEvent);

        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, new Intent());
        MainModuleRouter mainModuleRouter = new MainModuleRouter();
        // enterType "0" opens the main activity with 2 and finishes this screen. Any other value
        // uses 4, and the last argument is true only when no main activity exists yet.
        if (!TextUtils.isEmpty(enterType) && enterType.equals("0")) {
            //首次创建人脉卡的打开工作台
            mainModuleRouter.openMainActivity((Activity) mView.getContext(), 2, mFeedId);
            ((Activity) mView.getContext()).finish();
        } else {
            if (mainModuleRouter.isExistMainActivity()) {
                //已经存在主页的
                mainModuleRouter.openMainActivity(mView.getContext(), 4, mFeedId,"", false);
            } else {
                //主页不存在时
                mainModuleRouter.openMainActivity(mView.getContext(), 4, mFeedId,"", true);
            }
        }

    }

    /**
     * Passed as the function type to the submit log in checkCard.
     */
    private static final String functionType = "1";

    @Override
    public void checkCard(String cropPath, String cardName, String intro, String sex, String enterType) {
        //埋点
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, functionType, "MPCJ0002", null, null, "4");

        // Checks run in order and only the first failure shows a dialog: isContainNum false for
        // the name, then for the intro, then an illegal word in either. When every check passes,
        // createCard runs only if both texts are non-empty; otherwise nothing happens.
        if (!StringsUtils.isContainNum(cardName)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.mycard_617_003));
        } else if (!StringsUtils.isContainNum(intro)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.mycard_617_006));
        } else if (StringMatchUtil.isIllegalWord(cardName) || StringMatchUtil.isIllegalWord(intro)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.mycard_617_004));
        }else if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(intro)) {
            // With no remote avatar yet, the local crop path becomes createCard's first argument
            // and ends up as the form's avatar id.
            if (TextUtils.isEmpty(avatarId)) {
                createCard(cropPath, cardName, intro, sex, enterType);
            } else {
                createCard(avatarId, cardName, intro, sex, enterType);
            }
        }
    }

    /**
     * Request code whose result, a list of photo paths, is handled in onActivityResult.
     */
    private static final int CAMERA = 1200;

    @Override
    public void onActivityResult(String cropPath, int requestCode, int resultCode, Intent data) {
        // Two flows meet here: 1200 photos start a crop that returns as 3, and 3 uploads the
        // cropped file to set avatarId. Request 1300 instead takes a ready URL with no upload.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (cropPath != null) {
                        upImgToCloud(cropPath, "1", null, null);
                    }
                }
                break;
            case CAMERA:
                if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                    if (paths != null) {
                        // Only the first selected photo is cropped.
                        String path = paths.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            // Crops to a square as wide as the screen, writes it to cropPath, and
                            // returns with request code 3.
                            CameraUtils.getIntance().startPhotoZoom(new File(path),
                                    Uri.fromFile(new File(cropPath)),
                                    CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG,
                                    ScreenUtil.widthPixels, ScreenUtil.widthPixels,
                                    (Activity) mView.getContext(), 3);
                        }
                    }
                }
                break;
            case 1300:
                if (data != null && data.getExtras() != null) {
                    ImageUrlListBean urlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                    if (urlListBean != null && urlListBean.getImageUrlBeans() != null) {
                        // The first picked URL becomes avatarId directly, and the view shows it.
                        avatarId = urlListBean.getImageUrlBeans().get(0).getHttpUrl();
                        mView.setAvatar(avatarId);
                    }
                }
                break;
        }

    }

    public void getLocation() {
        mToonLocationUtil = new ToonLocationUtil(mView.getContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean bean, int errorCode) {
                // A fix is kept only when errorCode is 0 and both coordinates are positive and not
                // exactly 1; for example 30.5 and 120.1 give "30.5,120.1". A rejected fix leaves
                // latLong unchanged.
                if (errorCode == 0 && bean.getLatitude() > 0 && bean.getLongitude() > 0 && bean.getLatitude() != 1 && bean.getLongitude() != 1) {
                    try {
                        String temp = bean.getLatitude() + "," + bean.getLongitude();
                        latLong = temp;
                    } catch (NullPointerException e) {
                        e.getStackTrace();
                    }
                }
                // Location stops after the first callback whether or not the fix was kept.
                mToonLocationUtil.stopLocation();
            }
        }, 2000);
    }


    @Override
    public void createCard(String cropPath, String cardName, String intro, String sex, String enterType) {
        // The dialog is dismissed in onError, or once addDefaultApp reports success or failure.
        mView.showLoadingDialog(true);
        final String userId = SharedPreferencesUtil.getInstance().getUserId();
        TNPCardInputForm tnpCardInputForm = new TNPCardInputForm();
        // Fields are only filled when a user id is stored; otherwise the request carries an empty
        // form.
        if (!TextUtils.isEmpty(userId)) {
            tnpCardInputForm.setSubtitle(intro);
            tnpCardInputForm.setTitle(cardName);
            tnpCardInputForm.setAvatarId(cropPath);
            tnpCardInputForm.setUseLicense("0");
            // For example, enterType "0" gives create status 1, and null or "2" gives 2.
            tnpCardInputForm.setCreateStatus(TextUtils.equals(enterType,"0") ? 1 : 2);//1：初次创建；2：非初次创建
            tnpCardInputForm.setSex(sex);
            if (latLong != null) {
                tnpCardInputForm.setLocationCoordinate(latLong);
                tnpCardInputForm.setLbsStatus("1");
            }
        }
        // Copies captured by the anonymous observer, which passes them to setCardData.
        final String finalAvatarId = cropPath;
        final String finalSex = sex;
        // The request runs on the io scheduler, and results arrive on the main thread so the
        // observer can touch the view.
        Subscription subscription = mModel.createCard(tnpCardInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPCardCreateResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // Only an RxError shows a message, looked up from its errorCode; other
                        // errors just close the loading dialog.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPCardCreateResult tnpCardCreateResult) {
                        // Skips all follow-up work if the presenter was destroyed or the server
                        // returned no result.
                        if (mView == null || tnpCardCreateResult == null) {
                            return;
                        }
                        // Saving locally comes before addDefaultApp, whose callbacks open the main
                        // screen for this feedId.
                        final String feedId = tnpCardCreateResult.getFeedId();
                        //添加人脉卡卡片等
                        setCardData(userId, finalAvatarId, cardName, intro, feedId, finalSex);

                        //给新的feedId添加默认应用，完成后打开主页
                        addDefaultApp(enterType, feedId);
                        //神策统计-生成人脉卡
                        sendSensorsData(cardName, feedId);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 神策数据统计-生成人脉卡
     * @param cardName
     * @param feedId
     */
    private void sendSensorsData(String cardName,String feedId) {
        // Sends the "RegCreateCard" event with nickname, stored mobile and feed_id; a JSON failure
        // is only printed and skips the event.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nickname", cardName);
            jsonObject.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
            jsonObject.put("feed_id", feedId);
            SensorsDataUtils.track("RegCreateCard",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加人脉卡卡片等
     * @param userId
     * @param cropPath
     * @param cardName
     * @param intro
     * @param feedId
     * @param sex
     */
    private void setCardData(String userId, String cropPath, String cardName, String intro, String feedId,String sex) {
        //新增feed
        TNPCardFeed tnpCardFeed = new TNPCardFeed();
        // Builds the local feed record with fixed values: version "0", use status "1", lbs status
        // "2" and type "0".
        tnpCardFeed.setUserId(userId);
        tnpCardFeed.setFeedId(feedId);
        tnpCardFeed.setVersion("0");
        tnpCardFeed.setSubtitle(intro);
        tnpCardFeed.setTitle(cardName);
        tnpCardFeed.setUseStatus("1");
        tnpCardFeed.setLbsStatus("2");
        tnpCardFeed.setAvatarId(cropPath);
        //传性别
        if (!TextUtils.isEmpty(sex)) {
            // Sex "0" maps to 男 and any other non-empty value to 女; an empty sex leaves the field
            // unset.
            String tempSex = TextUtils.equals("0", sex) ? "男" : "女";
            tnpCardFeed.setSex(tempSex);
        }
        tnpCardFeed.setType("0");
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        // The feed is stored through the feed router first, then written to the card database with
        // only the feed argument set.
        feedModuleRouter.addOrUpdateFeed(tnpCardFeed);
        //更新自己的名片
        ToonCardDBMgr.getInstance().insertToonCard(null, null, null, tnpCardFeed);
    }

    /**
     * 给刚刚生成的feed添加默认应用
     * @param enterType
     * @param mFeedId
     */
    private void addDefaultApp(final String enterType, final String mFeedId) {
        // Success and failure both close the dialog and open the main screen, so a failed
        // default-app step still lets the user leave.
        Subscription subscription = new AppModuleRouter().addDefaultApp(mFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        openMain(enterType, mFeedId);

                    }

                    @Override
                    public void onNext(Integer integer) {
                        mView.dismissLoadingDialog();
                        openMain(enterType, mFeedId);

                    }
                });
        // Added to mSubscription so onDestroyPresenter cancels a pending request.
        mSubscription.add(subscription);
    }

    @Override
    public void upImgToCloud(String pictureUrl, final String editText, String cardName, String intro) {
        // An empty path starts no upload.
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }
        String functionCode = "cardAvatar";
        // Uploads under function code "cardAvatar". This upload is not in mSubscription, so its
        // callbacks test mView themselves.
        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(pictureUrl, functionCode, true,
                new UpCallback<TNPRtnUploadReq>() {

                    @Override
                    public void onSuccess(TNPRtnUploadReq upBean) {
                        if (mView == null || upBean == null) {
                            return;
                        }
                        // avatarId is set on the callback's thread, and only setAvatar is moved
                        // onto the UI thread.
                        avatarId = upBean.getPubUrl();
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the presenter may be destroyed between
                                // posting and running.
                                if (mView == null) {
                                    return;
                                }
                                mView.setAvatar(avatarId);
                            }
                        });
                    }

                    @Override
                    public void onFail(String localPath) {
                        if (mView == null) {
                            return;
                        }
                        // On failure only a toast appears, and avatarId keeps its earlier value.
                        ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.upload_image_network_connect_error));
                    }
                }));
    }


    @Override
    public void onDestroyPresenter() {
        // After this, view and model are null and all queued Rx work is unsubscribed, so no
        // observer in mSubscription gets later results.
        if (mView != null) {
            mView = null;
        }

        if (mModel != null) {
            mModel = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
