package com.syvero.toon.business.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.contact.bean.FriendUnConfirmFeed;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.main.contract.MainFunctionContract;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.mwap.TNBMwapManager;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainFunctionPresenter implements MainFunctionContract.Presenter {

    private MainFunctionContract.View mView;
    private Timer locationTimer;

    //软件启动和每隔15分钟获取地理位置
    private static final long UPLOAD_GPS_TIME = 15 * 60 * 1000;


    private ToonLocationUtil mToonLocationUtil;
    private String latLong;

    public MainFunctionPresenter(MainFunctionContract.View view) {
        this.mView = view;
    }


    @Override
    public void location() {
        locationTimer = new Timer();
        locationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
                    getLocation();
                }
            }
        }, 500, UPLOAD_GPS_TIME);
    }

    @Override
    public void setIsEnterInputPhonenumber() {
        SharedPreferencesUtil.getInstance().isEnterInputPhonenumber(false);
    }

    @Override
    public void checkVersion(boolean isManualUpdate) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activity", (Activity) mView.getContext());
        AndroidRouter.open("toon", "userProvider", "/checkVersion", map).call();
    }

    @Override
    public void updateData() {
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
        }
        // the friends of my cards from the contact service; the contact lists reload on the broadcast
        AndroidRouter.open("toon", "contactProvider", "/updateAllContactFeed").call(new Resolve() {
            @Override
            public void call(Object data) {
                if (AppContextUtils.getAppContext() != null) {
                    RxBus.getInstance().send(new Intent().setAction("broadcast_refresh"));
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

    @Override
    public void getLocation() {
        mToonLocationUtil = new ToonLocationUtil(AppContextUtils.getAppContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(final GpsBean bean, final int errorCode) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == 0 && bean.getLatitude() > 0 && bean.getLongitude() > 0
                                && (bean.getLatitude() != 1 && bean.getLongitude() != 1)) {
                            try {
                                final String tempLatLong = bean.getLatitude() + "," + bean.getLongitude();//纬度+经度
                                if (!TextUtils.equals(latLong, tempLatLong)) {
                                    List<String> myCardFeedIds = FeedCardProvider.getInstance().getMyCardFeedIdsByType("0");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("feedIds", myCardFeedIds);
                                    Observable<List<TNPGetListCardResult>> tnpGetListCardResultObservable = (Observable) AndroidRouter.open("toon", "cardProvider", "/getListCard_1", map).getValue();
                                    tnpGetListCardResultObservable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TNPGetListCardResult>>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(List<TNPGetListCardResult> tnpGetListCardResults) {
                                            if (tnpGetListCardResults != null && mView != null) {
                                                StringBuilder sb = new StringBuilder();
                                                for (TNPGetListCardResult cardResult : tnpGetListCardResults) {
                                                    if (TextUtils.equals("" + cardResult.getLbsStatus(), "1")) {
                                                        sb.append(cardResult.getFeedId()).append(",");
                                                    }
                                                }
                                                if (sb.toString().length()>0) {
                                                    updateLocation(sb.toString().substring(0, sb.toString().length()-1), tempLatLong);
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (NullPointerException e) {
                                e.getStackTrace();
                            }
                        }
                    }
                });
                mToonLocationUtil.stopLocation();
            }
        }, -1);
    }

    private void updateLocation(String feedIds, String tempLatLong) {
        Map<String, Object> map = new HashMap<>();
        map.put("feedIds", feedIds);
        map.put("latilongitude", tempLatLong);
        AndroidRouter.open("toon", "cardProvider", "/updateLocation", map).call();
        latLong = tempLatLong;
        mView.setLocation(latLong);
    }

    @Override
    public void saveData() {

    }

    @Override
    public void parseIntentUrl(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (intent.getData() != null) {
                String URL = null;
                if (uri != null) {
                    URL = uri.toString();
                }
                if (!TextUtils.isEmpty(URL)) {
                    try {
                        String[] data = URL.split("//");
                        if (data.length > 1) {
                            if (data[1].startsWith("frame")) {
                                String beVisitFeedId = data[1].split("#")[2].split(":")[1];
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("activity", mView.getContext());
                                params.put("visitFeedId", "");
                                params.put("beVisitFeedId", beVisitFeedId);
                                params.put("backTitle", "首页");
                                AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
                            } else if (data[1].startsWith("qrcode")) {
                                String[] qrData = data[1].split("#");
                                if (qrData.length == 3) {
                                    String beVisitFeedId = data[1].split("#")[2].split(":")[1];
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("toonFeedId", beVisitFeedId);
                                    String visitFeedId = (String) AndroidRouter.open("toon", "basicProvider", "/getMyRelationFeedId", params).getValue();
                                    Map<String, Object> openParams = new HashMap<>();
                                    openParams.put("context", mView.getContext());
                                    openParams.put("feedId", beVisitFeedId);
                                    openParams.put("currentId", visitFeedId);
                                    AndroidRouter.open("toon", "basicProvider", "/openQRCodeActivity", openParams).call();
                                } else if (qrData.length == 2) {
                                    String beVisitFeedId = data[1].split("#")[1].split(":")[1];
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("context", mView.getContext());
                                    params.put("feedId", beVisitFeedId);
                                    params.put("currentId", "");
                                    AndroidRouter.open("toon", "basicProvider", "/openQRCodeActivity", params).call();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void parseIntentFromChatPush(Intent intent) {
        if (intent != null) {
            int Indextype = intent.getIntExtra("indexPage", -1);
            //type为-1，默认首页
            if (Indextype > -1 && Indextype < mView.getTabSize())
                mView.showViewPagerIndex(Indextype);
            //判断跳转行为
            int type = intent.getIntExtra("pushIntentType", 0);
            switch (type) {
                case 1000: {
                    String myFeedId = intent.getStringExtra("myFeedId");
                    String friendFeedId = intent.getStringExtra("talker");
                    if (!TextUtils.isEmpty(myFeedId) && !TextUtils.isEmpty(friendFeedId)
                            && !TextUtils.isEmpty(myFeedId) && !TextUtils.isEmpty(friendFeedId)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("activity", (Activity) mView.getContext());
                        params.put("chatType", 52);
                        params.put("myFeedId", myFeedId);
                        params.put("talker", friendFeedId);
                        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
                    }
                    break;
                }
                case 1001: {
                    String groupFeedId = intent.getStringExtra("talker");
                    //group
                    if (!TextUtils.isEmpty(groupFeedId)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("activity", (Activity) mView.getContext());
                        params.put("chatType", 53);
                        params.put("myFeedId", "");
                        params.put("talker", groupFeedId);
                        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
                    }
                    break;
                }
                case 1003: {
                    String groupId = intent.getStringExtra("talker");
                    //group
                    if (!TextUtils.isEmpty(groupId)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("activity", (Activity) mView.getContext());
                        params.put("chatType", 50);
                        params.put("myFeedId", "-1");
                        params.put("talker", groupId);
                        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
                    }
                    break;
                }
                case 1004: {
                    String noticeId = intent.getStringExtra("talker");
                    //topic
                    if (!TextUtils.isEmpty(noticeId)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("activity", (Activity) mView.getContext());
                        params.put("chatType", 51);
                        params.put("myFeedId", "-1");
                        params.put("talker", noticeId);
                        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
                    }
                    break;
                }
                case 1005: {
                    String push_scheme_host_path = intent.getStringExtra("protocolPath");
                    String params = intent.getStringExtra("protocolParam");
                    //自定义协议跳转
                    if (!TextUtils.isEmpty(push_scheme_host_path)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("protocolParam", params);
                        AndroidRouter.open(push_scheme_host_path, map).call();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void initMwap() {
        Map<String, String> mwap = new HashMap<>();
        mwap.put("userId", SharedPreferencesUtil.getInstance().getUserId());
        TNBMwapManager.initMwap((Activity) mView.getContext(), mwap);
    }

    @Override
    public boolean isNewUser() {
        PackageInfo pi = AppContextUtils.getPackageInfo(mView.getContext());
        if (pi != null) {
            int versionCode = pi.versionCode;
            int lastUsedVersion = SharedPreferencesUtil.getInstance().getLastUsedVersion();
            if (versionCode > lastUsedVersion) {
                SharedPreferencesUtil.getInstance().putLastUsedVersion(versionCode);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void updateAddressBook() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (!SharedPreferencesUtil.getInstance().isContactImportHint()) {
                    AndroidRouter.open("toon", "addressBookProvider", "/updateAddressBookData").call();
                }
                subscriber.onNext("");
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void getContactUnReadCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "");
        AndroidRouter.open("toon", "relationshipProvider", "/getUnReadNewFriend", params)
                .call(new Resolve<List<FriendUnConfirmFeed>>() {
                    @Override
                    public void call(List<FriendUnConfirmFeed> result) {
                        if (result != null && result.size() >= 0) {
                            List<FriendUnConfirmFeed> isFriendFeedList = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                if (TextUtils.equals(result.get(i).getStatus(), "1")) {
                                    isFriendFeedList.add(result.get(i));
                                }
                            }
                            result.removeAll(isFriendFeedList);
                            int newFriendUnReadCount = result.size();
                            SharedPreferencesUtil.getInstance().setObject("new_friend_unread_count", newFriendUnReadCount + "");
                            String addressBookUnRead = SharedPreferencesUtil.getInstance().getObject("sp_address_book_unread_count", String.class);
                            int addressBookUnReadCount = 0;
                            if (!TextUtils.isEmpty(addressBookUnRead)) {
                                addressBookUnReadCount = Integer.valueOf(addressBookUnRead);
                            }
                            int unReadCount = newFriendUnReadCount + addressBookUnReadCount;
                            RefreshIndicatorEvent refreshIndicatorEvent = new RefreshIndicatorEvent();
                            refreshIndicatorEvent.setCornerCount(unReadCount);
                            refreshIndicatorEvent.setType("1");
                            refreshIndicatorEvent.setFunctionType(2);
                            if (mView != null) {
                                mView.refreshIndicator(refreshIndicatorEvent);
                            }
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {

                    }
                });
    }

    @Override
    public void checkHasCard() {
    }

    private StringBuilder sb = new StringBuilder();
    private boolean isOpen = true;
    private final String RED_OPEN = "01230120101230";
    private int delayTime = 50;

    @Override
    public void guess(int index) {
        if (index != 4 && sb.length() <= 20) {
            sb.append(index).append("");
            if (sb.toString().startsWith(RED_OPEN) && isOpen) {
                ToastUtil.showErrorToast("red open");
                isOpen = false;
            }
        } else {
            if (index == 4 && !isOpen) {
                ToastUtil.showErrorToast("red close");
            }
            sb = new StringBuilder();
            isOpen = true;
        }
    }

    @Override
    public void upgradeData() {
        AndroidRouter.open("toon", "userProvider", "/updateDeviceInfo").call();
        AndroidRouter.open("toon", "contactProvider", "/clearColleagueData").call();
        AndroidRouter.open("toon", "contactProvider", "/clearContactFriendData").call();
    }

    @Override
    public void onDestroyPresenter() {
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
        if (mToonLocationUtil != null) {
            mToonLocationUtil.stopLocation();
            mToonLocationUtil = null;
        }
        mView = null;
    }
}
